/*
 * Lists share targets as clickable rows, each showing a platform name and icon from a ShareInfo.
 * Unlike the base adapter it has no footer, so the row count equals the list size. A click is
 * reported with the position stored in the row's tag during binding.
 */
package com.miterix.androidhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.bean.ShareInfo;
import com.miterix.androidhelper.callback.OnRecyclerViewItemCallBack;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "ShareAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * The shown list; null yields zero rows. onDataChange replaces it by reference.
     */
    private List<ShareInfo> mList;

    public static final int STATUS_NO_DATA = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_HIDDEN = 2;

    private Context mContext;


    private OnRecyclerViewItemCallBack mItemClickListner;
    private int mStatus = 0;

    public ShareAdapter(Context context,List<ShareInfo> list) {
        mContext=context;
        mList=list;
    }

    public void setmItemClickListner(OnRecyclerViewItemCallBack mItemClickListner) {
        this.mItemClickListner = mItemClickListner;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Swaps the list by reference and rebinds every row.
     */
    public void onDataChange(List<ShareInfo> list) {
        this.mList = list;
        Log.d(TAG, "onBindViewHolder onDataChange list=" + (mList != null ? mList.size() : 0));
        this.notifyDataSetChanged();



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);

        // Every row reports its clicks to this adapter, which forwards them to the item callback.
        itemView.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder=" + position + ",size=" + mList.size());
        if (mList!=null&&position<mList.size()) {
            //第position个数据
            ShareInfo sh = mList.get(position);
            holder.platformName.setText(sh.getPlateName());
            holder.platformImg.setImageResource(sh.getResId());
            // Stores the position as an Integer tag for onClick to read back. Rebinding keeps the
            // tag current when a holder is reused.
            holder.itemView.setTag(position);
        }


    }



    @Override
    public int getItemCount() {
        int count=0;
        if (mList != null) {
            Log.d(TAG, "getItemCount" + mList.size());
            count=mList.size();
        } else {
            Log.d(TAG, "getItemCount=0");
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG,"onClick");
        if (mItemClickListner!=null ) {
            Log.d(TAG,"onClick not null");
            // The tag is the adapter position at bind time; with no callback set, clicks are
            // dropped.
            mItemClickListner.onItemClick(v, (Integer) v.getTag());
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView platformName;
        public ImageView platformImg;
        public ViewHolder(View view){
            super(view);
            // Looks up the child views once per holder so binding only sets values.
            platformName=(TextView)view.findViewById(R.id.platform_name);
            platformImg=(ImageView)view.findViewById(R.id.platform_img);

        }
    }
}
