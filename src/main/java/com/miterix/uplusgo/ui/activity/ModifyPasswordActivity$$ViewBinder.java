/*
 * Binds the four views of the password-change screen to a ModifyPasswordActivity's fields, and
 * clears them again. bind looks up each view by id in source through the finder, then casts it to
 * the field's type. ButterKnife throws if a required view is absent. unbind nulls the same four
 * fields so the views are no longer referenced.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id inputaccount_edt feeds the old-password field. The quoted description only appears in
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.inputaccount_edt, "field 'inputOldPasswordEdt'");
    target.inputOldPasswordEdt = finder.castView(view, R.id.inputaccount_edt, "field 'inputOldPasswordEdt'");
    view = finder.findRequiredView(source, R.id.inputpassword_edt, "field 'inputNewPassword1Edt'");
    target.inputNewPassword1Edt = finder.castView(view, R.id.inputpassword_edt, "field 'inputNewPassword1Edt'");
    view = finder.findRequiredView(source, R.id.inputpassword_confim_edt, "field 'inputNewPassword2Edt'");
    target.inputNewPassword2Edt = finder.castView(view, R.id.inputpassword_confim_edt, "field 'inputNewPassword2Edt'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm, "field 'confirmBtn'");
  }

  @Override public void unbind(T target) {
    target.inputOldPasswordEdt = null;
    target.inputNewPassword1Edt = null;
    target.inputNewPassword2Edt = null;
    target.confirmBtn = null;
  }
}
