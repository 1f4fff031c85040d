/*
 * Looks up the four views of RebindPhoneNumActivity by resource id in the given source and assigns
 * them to the target's fields, and unbind sets the same four fields back to null. It runs from
 * ButterKnife.bind(this) in onCreate, after setContentView.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.uplusgo.R;

public class RebindPhoneNumActivity$$ViewBinder<T extends RebindPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    target.inputaccountEdt = finder.castView(view, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    // The inputpassword_edt id fills the captcha field here, the same id RebindPhoneNum2Activity
    // uses for its captcha field. Each lookup throws an exception naming the quoted field when its
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.inputpassword_edt, "field 'inputcaptchadEdt'");
    target.inputcaptchadEdt = finder.castView(view, R.id.inputpassword_edt, "field 'inputcaptchadEdt'");
    view = finder.findRequiredView(source, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    target.acquireCaptchaTxt = finder.castView(view, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    view = finder.findRequiredView(source, R.id.rebind_phone_btn, "field 'rebindPhoneBtn'");
    target.rebindPhoneBtn = finder.castView(view, R.id.rebind_phone_btn, "field 'rebindPhoneBtn'");
  }

  @Override
  public void unbind(T target) {
    target.inputaccountEdt = null;
    target.inputcaptchadEdt = null;
    target.acquireCaptchaTxt = null;
    target.rebindPhoneBtn = null;
  }
}
