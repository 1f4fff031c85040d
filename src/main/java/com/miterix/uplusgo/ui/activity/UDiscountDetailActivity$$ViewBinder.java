/*
 * Binds the thirteen views that UDiscountDetailActivity fills from the coupon detail response onto
 * its fields, and releases them on unbind. Each id is looked up in the source and cast to the
 * field's declared type. The quoted field text is used in the error when a view is missing or has
 * the wrong type.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class UDiscountDetailActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.UDiscountDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind in onCreate after setContentView, so every id must exist in that
   * content view, or binding fails before any data is requested.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shopinfo_img, "field 'shopinfoImg'");
    target.shopinfoImg = finder.castView(view, R.id.shopinfo_img, "field 'shopinfoImg'");
    view = finder.findRequiredView(source, R.id.score_rtb, "field 'scoreRtb'");
    target.scoreRtb = finder.castView(view, R.id.score_rtb, "field 'scoreRtb'");
    view = finder.findRequiredView(source, R.id.pic_count_txt, "field 'picCountTxt'");
    target.picCountTxt = finder.castView(view, R.id.pic_count_txt, "field 'picCountTxt'");
    view = finder.findRequiredView(source, R.id.address_txt, "field 'addressTxt'");
    target.addressTxt = finder.castView(view, R.id.address_txt, "field 'addressTxt'");
    view = finder.findRequiredView(source, R.id.address_detail_txt, "field 'addressDetailTxt'");
    target.addressDetailTxt = finder.castView(view, R.id.address_detail_txt, "field 'addressDetailTxt'");
    view = finder.findRequiredView(source, R.id.price_text, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.price_text, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.shop_advise_rl, "field 'shopAdviseRl'");
    target.shopAdviseRl = finder.castView(view, R.id.shop_advise_rl, "field 'shopAdviseRl'");
    view = finder.findRequiredView(source, R.id.seal_img, "field 'sealImg'");
    target.sealImg = finder.castView(view, R.id.seal_img, "field 'sealImg'");
    view = finder.findRequiredView(source, R.id.more_ifo, "field 'moreIfo'");
    target.moreIfo = finder.castView(view, R.id.more_ifo, "field 'moreIfo'");
    view = finder.findRequiredView(source, R.id.more_ifo_details, "field 'moreIfoDetails'");
    target.moreIfoDetails = finder.castView(view, R.id.more_ifo_details, "field 'moreIfoDetails'");
    // The quoted text follows the field names as written, such as mStatus_img and mvalidateTxt, so
    // an error names the field the activity declares.
    view = finder.findRequiredView(source, R.id.status_img, "field 'mStatus_img'");
    target.mStatus_img = finder.castView(view, R.id.status_img, "field 'mStatus_img'");
    view = finder.findRequiredView(source, R.id.validate_txt, "field 'mvalidateTxt'");
    target.mvalidateTxt = finder.castView(view, R.id.validate_txt, "field 'mvalidateTxt'");
    view = finder.findRequiredView(source, R.id.discount_detial_srlv, "field 'discountDetialSrlv'");
    target.discountDetialSrlv = finder.castView(view, R.id.discount_detial_srlv, "field 'discountDetialSrlv'");
  }

  /**
   * Nulls every field bound above; after this the activity must not touch these views.
   */
  @Override public void unbind(T target) {
    target.shopinfoImg = null;
    target.scoreRtb = null;
    target.picCountTxt = null;
    target.addressTxt = null;
    target.addressDetailTxt = null;
    target.priceText = null;
    target.shopAdviseRl = null;
    target.sealImg = null;
    target.moreIfo = null;
    target.moreIfoDetails = null;
    target.mStatus_img = null;
    target.mvalidateTxt = null;
    target.discountDetialSrlv = null;
  }
}
