/*
 * Looks up the four views of the shop list screen by resource id, stores them in the matching
 * fields of UShopActivity, and clears those fields again on unbind. Each lookup is required, so
 * bind must run after the layout that holds these ids has been set.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class UShopActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.UShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is found and then cast to the declared type of its field; the quoted string only
    // names that field in the error raised if either step fails.
    view = finder.findRequiredView(source, R.id.search_edt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.search_edt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.mdiddle_title_txt, "field 'mMiddleTitleTxt'");
    target.mMiddleTitleTxt = finder.castView(view, R.id.mdiddle_title_txt, "field 'mMiddleTitleTxt'");
    view = finder.findRequiredView(source, R.id.right_img1, "field 'mRightImg1'");
    target.mRightImg1 = finder.castView(view, R.id.right_img1, "field 'mRightImg1'");
    view = finder.findRequiredView(source, R.id.cancel_serach_img, "field 'mCancelSerachImg'");
    target.mCancelSerachImg = finder.castView(view, R.id.cancel_serach_img, "field 'mCancelSerachImg'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity's view fields are null, so nothing may use them from this point
    // on.
    target.mSearchEdt = null;
    target.mMiddleTitleTxt = null;
    target.mRightImg1 = null;
    target.mCancelSerachImg = null;
  }
}
