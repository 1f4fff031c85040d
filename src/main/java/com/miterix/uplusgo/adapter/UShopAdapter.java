/*
 * Binds each nearby-shop entry into a list row with its description, display name, formatted
 * distance, address and avatar image. It also registers the detail icon as a child-click target,
 * so the owning screen rather than the adapter reacts to taps on it.
 */
package com.miterix.uplusgo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.UShopModel;
import com.miterix.uplusgo.base.BaseUPlusgoRecylerAdapter;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

/**
 * U家铺商铺列表适配器；see_detail_img 为子控件点击，由 UShopFragment 处理
 */
public class UShopAdapter extends BaseUPlusgoRecylerAdapter<UShopModel.UJiaShop> {

    public UShopAdapter(int layoutResId, List<UShopModel.UJiaShop> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder mHolder, UShopModel.UJiaShop ushopContent) {
        // A null entry sets nothing, so a recycled row keeps whatever text and image its previous
        // binding left.
        if (ushopContent != null) {
            mHolder.setText(R.id.goods_tittle_txt, ushopContent.getDes());
            mHolder.setText(R.id.store_txt, ushopContent.getScreenName());
            // Distance arrives as a double in kilometres, and the utility turns it into the
            // display string.
            mHolder.setText(R.id.distance_txt, CommonUPlusgoUtils.distanceTransformation(ushopContent.getDistance()));
            mHolder.setText(R.id.address_txt, ushopContent.getAddress());
            CommonUPlusgoUtils.displayImg(ushopContent.getShopUrl(), (ImageView) mHolder.getView(R.id.shopinfo_img));//店铺头像

            mHolder.setOnClickListener(R.id.see_detail_img, new OnItemChildClickListener());
        }
    }
}
