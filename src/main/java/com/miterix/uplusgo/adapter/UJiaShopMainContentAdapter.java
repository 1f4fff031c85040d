/*
 * Shows shop rows (description, name, formatted distance, address and avatar image) in a
 * RecyclerView, and opens the shop detail screen when a row's detail icon is tapped. Binding
 * stores the row position as a tag on both the row and the icon. The icon's listener, created once
 * per holder, reads that tag to pick the shop and sends its id as the "shopId" extra. Name search
 * goes through filter, which lazily builds a ShopNameFilter over mCopyList and keeps shops whose
 * name contains the query.
 */
package com.miterix.uplusgo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.androidhelper.adapter.BaseRecylerViewAdapter;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.UShopModel;
import com.miterix.uplusgo.ui.activity.UShopDetailsActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游家铺首界面适配器
 */
public class UJiaShopMainContentAdapter extends BaseRecylerViewAdapter<UShopModel.UJiaShop> {

    /**
     * Built once in getFilter over the mCopyList reference held at that moment; every later
     * getFilter or filter call reuses it.
     */
    public ShopNameFilter myFilter;

    public UJiaShopMainContentAdapter(Activity context, List<UShopModel.UJiaShop> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ushop_main, parent, false);
        view.setOnClickListener(this);
        UJiaShopViewHolder vh = new UJiaShopViewHolder(view);
        // Each holder gets its own detail listener. The shop is looked up by the position tag that
        // setData2ViewHolder puts on the icon.
        vh.seeDetilImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去游家铺详情
                Intent intent = new Intent(mContext, UShopDetailsActivity.class);
                // The tag is the boxed position from the last bind, so the shop is read from mList
                // at that index when the click happens.
                intent.putExtra("shopId", mList.get((Integer) v.getTag()).getShopId());
                mContext.startActivity(intent);
            }
        });
        return vh;
    }

    @Override
    protected void setData2ViewHolder(ViewHolder holder, int position) {
        LogUtils.d("onBindViewHolder="+ position+",size="+mList.size());
        UJiaShopViewHolder mHolder = (UJiaShopViewHolder) holder;
        // An out-of-range position returns early and leaves the holder's views as they were last
        // bound.
        if (mList == null || position >= mList.size())
            return;
        UShopModel.UJiaShop ushopContent = mList.get(position);
        mHolder.goodsTittleTxt.setText(ushopContent.getDes());
        mHolder.storeTxt.setText(ushopContent.getScreenName());
        // The raw distance goes through distanceTransformation for display, while the next line
        // logs the unformatted value.
        mHolder.distanceTxt.setText(CommonUPlusgoUtils.distanceTransformation(ushopContent.getDistance()));
        LogUtils.d("ushopContent.getDistance()"+ushopContent.getDistance());
        mHolder.addressTxt.setText(ushopContent.getAddress());
        CommonUPlusgoUtils.displayImg(ushopContent.getShopUrl(), mHolder.shopinfoImg);//店铺头像
        holder.itemView.setTag(position);
        // Tagging both the row and the icon lets a row click and a detail click each resolve to
        // the same list index.
        mHolder.seeDetilImg.setTag(position);
    }

    public ShopNameFilter getFilter() {
        if (myFilter == null) {
            // The filter is created with whatever list mCopyList refers to on the first call; a
            // list swapped in later is not seen by this filter.
            myFilter = new ShopNameFilter(mCopyList);
        }

        return myFilter;
    }

    public void filter(CharSequence str) {
        getFilter().filter(str);
    }

    protected class ShopNameFilter extends MyFilter {

        public ShopNameFilter(List<UShopModel.UJiaShop> myList) {
            super(myList);
        }

        /**
         * Appends matches to newValues in mOriginalList order using a case-sensitive substring
         * test. For example, the query "Tea" matches "Green Tea House" but not "tea bar"; an empty
         * query matches every name.
         */
        @Override
        protected ArrayList<UShopModel.UJiaShop> doFilter(ArrayList<UShopModel.UJiaShop> newValues,
                                                                  List<UShopModel.UJiaShop> mOriginalList,
                                                                  CharSequence prefixString) {
            for (UShopModel.UJiaShop uShopBean : mOriginalList) {
                if (uShopBean.getShopName().contains(prefixString)) {
                    newValues.add(uShopBean);
                }
            }
            return newValues;
        }
    }

    class UJiaShopViewHolder extends ViewHolder {
        ImageView shopinfoImg,locationImg,seeDetilImg;//shopinfo_img是店铺图片,location_img是地址标签,see_detail_img是查看详情图标
        TextView storeTxt,distanceTxt,addressTxt,goodsTittleTxt;//店铺,距离,地址,商品标题

        public UJiaShopViewHolder(View view) {
            super(view);
            shopinfoImg = (ImageView) view.findViewById(R.id.shopinfo_img);
            storeTxt = (TextView) view.findViewById(R.id.store_txt);
            distanceTxt = (TextView) view.findViewById(R.id.distance_txt);
            addressTxt = (TextView) view.findViewById(R.id.address_txt);
            locationImg = (ImageView) view.findViewById(R.id.location_img);
            seeDetilImg = (ImageView) view.findViewById(R.id.see_detail_img);
            goodsTittleTxt = (TextView) view.findViewById(R.id.goods_tittle_txt);
        }
    }

}
