/*
 * Generated ButterKnife binder for BindPhoneNumActivity. bind looks up each of five required views
 * by id, casts it to the field's type and assigns it, and unbind nulls all five fields. A missing
 * view fails with an error naming the quoted field.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class BindPhoneNumActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.BindPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    target.acquireCaptchaTxt = finder.castView(view, R.id.acquireCaptcha_txt, "field 'acquireCaptchaTxt'");
    view = finder.findRequiredView(source, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    target.inputaccountEdt = finder.castView(view, R.id.inputaccount_edt, "field 'inputaccountEdt'");
    // The captcha field is bound to the view with id inputpassword_edt, matching the @Bind on
    // inputcaptchaEdt, so both must change together if that layout id changes.
    view = finder.findRequiredView(source, R.id.inputpassword_edt, "field 'inputcaptchaEdt'");
    target.inputcaptchaEdt = finder.castView(view, R.id.inputpassword_edt, "field 'inputcaptchaEdt'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.bind_phone_btn, "field 'bindPhoneBtn'");
    target.bindPhoneBtn = finder.castView(view, R.id.bind_phone_btn, "field 'bindPhoneBtn'");
  }

  @Override public void unbind(T target) {
    target.acquireCaptchaTxt = null;
    target.inputaccountEdt = null;
    target.inputcaptchaEdt = null;
    target.topLayout = null;
    target.bindPhoneBtn = null;
  }
}
