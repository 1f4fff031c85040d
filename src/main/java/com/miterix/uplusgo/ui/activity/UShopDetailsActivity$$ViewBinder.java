/*
 * Finds the seven views of the shop detail screen by resource id and assigns them to the matching
 * fields of UShopDetailsActivity, then clears them on unbind. Each lookup is required, so a layout
 * missing any of these ids fails binding instead of leaving a field null.
 */
package com.miterix.uplusgo.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class UShopDetailsActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.UShopDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Binds in order: the image pager, the page counter, the name, the address, the recommendation
    // list, the opening hours and the scroll container. The quoted label only names the field in
    // failure messages.
    view = finder.findRequiredView(source, R.id.shopinfo_vp, "field 'shopinfoVp'");
    target.shopinfoVp = finder.castView(view, R.id.shopinfo_vp, "field 'shopinfoVp'");
    view = finder.findRequiredView(source, R.id.pic_count_txt, "field 'picCountTxt'");
    target.picCountTxt = finder.castView(view, R.id.pic_count_txt, "field 'picCountTxt'");
    view = finder.findRequiredView(source, R.id.store_txt, "field 'storeTxt'");
    target.storeTxt = finder.castView(view, R.id.store_txt, "field 'storeTxt'");
    view = finder.findRequiredView(source, R.id.address_txt, "field 'addressTxt'");
    target.addressTxt = finder.castView(view, R.id.address_txt, "field 'addressTxt'");
    view = finder.findRequiredView(source, R.id.recommend_shop_rcv, "field 'recommendRcv'");
    target.recommendRcv = finder.castView(view, R.id.recommend_shop_rcv, "field 'recommendRcv'");
    view = finder.findRequiredView(source, R.id.work_daytime, "field 'workDaytime'");
    target.workDaytime = finder.castView(view, R.id.work_daytime, "field 'workDaytime'");
    view = finder.findRequiredView(source, R.id.ushop_detatil_scrlv, "field 'ushopDetatilcrlv'");
    target.ushopDetatilcrlv = finder.castView(view, R.id.ushop_detatil_scrlv, "field 'ushopDetatilcrlv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bound above, so the activity holds no views once it is unbound.
    target.shopinfoVp = null;
    target.picCountTxt = null;
    target.storeTxt = null;
    target.addressTxt = null;
    target.recommendRcv = null;
    target.workDaytime = null;
    target.ushopDetatilcrlv = null;
  }
}
