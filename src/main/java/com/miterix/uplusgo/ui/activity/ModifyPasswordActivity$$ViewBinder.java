package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.uplusgo.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required; the quoted field name labels the error if the id is missing or the
    // view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.inputaccount_edt, "field 'inputOldPasswordEdt'");
    target.inputOldPasswordEdt = (MaterialEditText) finder.castView(view, R.id.inputaccount_edt, "field 'inputOldPasswordEdt'");
    view = (View) finder.findRequiredView(source, R.id.inputpassword_edt, "field 'inputNewPassword1Edt'");
    target.inputNewPassword1Edt = (MaterialEditText) finder.castView(view, R.id.inputpassword_edt, "field 'inputNewPassword1Edt'");
    view = (View) finder.findRequiredView(source, R.id.inputpassword_confim_edt, "field 'inputNewPassword2Edt'");
    target.inputNewPassword2Edt = (MaterialEditText) finder.castView(view, R.id.inputpassword_confim_edt, "field 'inputNewPassword2Edt'");
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirmBtn'");
    target.confirmBtn = (Button) finder.castView(view, R.id.confirm, "field 'confirmBtn'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.inputOldPasswordEdt = null;
    target.inputNewPassword1Edt = null;
    target.inputNewPassword2Edt = null;
    target.confirmBtn = null;
  }
}
