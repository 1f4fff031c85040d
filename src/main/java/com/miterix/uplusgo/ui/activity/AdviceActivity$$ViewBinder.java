/*
 * Generated ButterKnife binder that finds the required feedback EditText by id and casts it into
 * AdviceActivity's mFeedbackEdt field; unbind sets that field back to null.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class AdviceActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.AdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mfeedback_edt, "field 'mFeedbackEdt'");
    target.mFeedbackEdt = finder.castView(view, R.id.mfeedback_edt, "field 'mFeedbackEdt'");
  }

  @Override public void unbind(T target) {
    target.mFeedbackEdt = null;
  }
}
