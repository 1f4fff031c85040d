/*
 * Binds recommendation beans from a shop detail model into rows that show a name and a price.
 * setViewHolder inflates each row and makes the adapter its click listener. setData2ViewHolder
 * casts the holder back to the inner holder type, fills both text views and stores the position on
 * the row.
 */
package com.miterix.uplusgo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.androidhelper.adapter.BaseRecylerViewAdapter;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.UShopDetailModel;

import java.util.List;

/**
 * 详情－推荐适配器
 */
public class UJiaShopDetailRecommendsAdapter extends BaseRecylerViewAdapter<UShopDetailModel.RecommendsBean> {

    /**
     * The list is unchecked, so any element that is not a RecommendsBean fails when its row is
     * bound.
     */
    public UJiaShopDetailRecommendsAdapter(Activity context, List list){
        super(context, list);

    }

    @Override
    protected ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ujiashop_detail_recommend, parent, false);
        // The adapter itself is the row click listener; the position tag set in setData2ViewHolder
        // is what ties a click to a row.
        view.setOnClickListener(this);
        return new UJiaShopDetailViewHolder(view);
    }

    @Override
    protected void setData2ViewHolder(ViewHolder holder, int position) {
        UShopDetailModel.RecommendsBean recommendsBean = mList.get(position);
        // The cast holds because setViewHolder only ever creates UJiaShopDetailViewHolder.
        UJiaShopDetailViewHolder mHolder = (UJiaShopDetailViewHolder) holder;
        mHolder.goodsTxt.setText(recommendsBean.getName());
        // A price of 12.5 is shown as "￥12.5 ", with a trailing space.
        mHolder.money1Txt.setText("￥" + recommendsBean.getPrice() + " ");
        holder.itemView.setTag(position);
    }

    class UJiaShopDetailViewHolder extends ViewHolder {
        TextView goodsTxt;//产品名称
        TextView money1Txt;//钱数

        public UJiaShopDetailViewHolder(View view) {
            super(view);
            money1Txt = (TextView) view.findViewById(R.id.money1_txt);
            goodsTxt = (TextView) view.findViewById(R.id.goods_txt);
        }
    }
}
