/*
 * Binds the two image views of the sonic payment screen into the activity's fields, and clears
 * them again on unbind. Each lookup is required, so the layout must already be set and must
 * contain both ids, or bind throws.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class ReceiveSonicToPayActivity$$ViewBinder<T extends ReceiveSonicToPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seaching_img, "field 'mSearchingImg'");
    target.mSearchingImg = finder.castView(view, R.id.seaching_img, "field 'mSearchingImg'");
    view = finder.findRequiredView(source, R.id.reply_img, "field 'mReplyImg'");
    target.mReplyImg = finder.castView(view, R.id.reply_img, "field 'mReplyImg'");
  }

  /**
   * Nulls both fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSearchingImg = null;
    target.mReplyImg = null;
  }
}
