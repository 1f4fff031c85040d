/*
 * Binds and releases UJiaShopActivity's four annotated view fields by id. bind looks up each view
 * under source through the ButterKnife finder as required, then casts it to the field's type.
 * unbind sets the same fields back to null. ButterKnife.bind(this) in the activity locates this
 * class by its name, so the ids and fields here must match the @Bind declarations.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class UJiaShopActivity$$ViewBinder<T extends UJiaShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the exception ButterKnife raises when the required
    // view is missing.
    view = finder.findRequiredView(source, R.id.search_edt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.search_edt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.mdiddle_title_txt, "field 'mMiddleTitleTxt'");
    target.mMiddleTitleTxt = finder.castView(view, R.id.mdiddle_title_txt, "field 'mMiddleTitleTxt'");
    view = finder.findRequiredView(source, R.id.right_img1, "field 'mRightImg1'");
    target.mRightImg1 = finder.castView(view, R.id.right_img1, "field 'mRightImg1'");
    view = finder.findRequiredView(source, R.id.cancel_serach_img, "field 'mCancelSerachImg'");
    target.mCancelSerachImg = finder.castView(view, R.id.cancel_serach_img, "field 'mCancelSerachImg'");
  }

  @Override public void unbind(T target) {
    target.mSearchEdt = null;
    target.mMiddleTitleTxt = null;
    target.mRightImg1 = null;
    target.mCancelSerachImg = null;
  }
}
