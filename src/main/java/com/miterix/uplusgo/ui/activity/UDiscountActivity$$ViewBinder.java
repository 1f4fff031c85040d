/*
 * Binds the coupon list and the empty-list tip that UDiscountActivity uses onto its fields, and
 * clears both fields again on unbind.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class UDiscountActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.UDiscountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field text when the id is absent, and
    // castView does the same when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.recommend_shop_rcv, "field 'mRecommendShopRcv'");
    target.mRecommendShopRcv = finder.castView(view, R.id.recommend_shop_rcv, "field 'mRecommendShopRcv'");
    view = finder.findRequiredView(source, R.id.recylerView_tip_frl, "field 'recylerViewTipFrl'");
    target.recylerViewTipFrl = finder.castView(view, R.id.recylerView_tip_frl, "field 'recylerViewTipFrl'");
  }

  @Override public void unbind(T target) {
    target.mRecommendShopRcv = null;
    target.recylerViewTipFrl = null;
  }
}
