/*
 * Looks up the required cache-size text view in the given source, casts it and stores it in the
 * activity's cachesizeTxt field; unbind sets the field back to null.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cachesize_txt, "field 'cachesizeTxt'");
    target.cachesizeTxt = finder.castView(view, R.id.cachesize_txt, "field 'cachesizeTxt'");
  }

  @Override public void unbind(T target) {
    target.cachesizeTxt = null;
  }
}
