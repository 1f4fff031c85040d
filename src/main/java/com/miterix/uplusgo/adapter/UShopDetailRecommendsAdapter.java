/*
 * Binds each recommended product on a shop's detail page into a row that shows its name and price.
 */
package com.miterix.uplusgo.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.UShopDetailModel;
import com.miterix.uplusgo.base.BaseUPlusgoRecylerAdapter;

import java.util.List;

/**
 * 详情－推荐适配器
 */
public class UShopDetailRecommendsAdapter extends BaseUPlusgoRecylerAdapter<UShopDetailModel.RecommendsBean> {

    public UShopDetailRecommendsAdapter(int layoutResId, List<UShopDetailModel.RecommendsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder mHolder, UShopDetailModel.RecommendsBean recommendsBean) {
        if (recommendsBean != null) {
            mHolder.setText(R.id.goods_txt, recommendsBean.getName());//产品名称
            // The price string is placed as is after the ￥ sign, followed by a space; for example
            // "12.5" shows as "￥12.5 ".
            mHolder.setText(R.id.money1_txt, "￥" + recommendsBean.getPrice() + " ");//钱数
        }
    }
}
