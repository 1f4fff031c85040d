/*
 * Looks up the four views of RebindPhoneNum2Activity by resource id in the given source and stores
 * each in the matching target field, and unbind clears the same four fields. The activity's
 * onCreate runs bind through ButterKnife.bind(this) after setContentView, so the lookups search
 * the inflated layout.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.uplusgo.R;

public class RebindPhoneNum2Activity$$ViewBinder<T extends RebindPhoneNum2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout lacking any of these ids stops the activity at bind time; castView then converts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    target.acquireCaptchaTxt = finder.castView(view, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    view = finder.findRequiredView(source, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    target.inputaccountEdt = finder.castView(view, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    view = finder.findRequiredView(source, R.id.inputpassword_edt, "field 'inputcaptchaEdt'");
    target.inputcaptchaEdt = finder.castView(view, R.id.inputpassword_edt, "field 'inputcaptchaEdt'");
    view = finder.findRequiredView(source, R.id.bind_phone_btn, "field 'bindPhoneBtn'");
    target.bindPhoneBtn = finder.castView(view, R.id.bind_phone_btn, "field 'bindPhoneBtn'");
  }

  @Override
  public void unbind(T target) {
    target.acquireCaptchaTxt = null;
    target.inputaccountEdt = null;
    target.inputcaptchaEdt = null;
    target.bindPhoneBtn = null;
  }
}
