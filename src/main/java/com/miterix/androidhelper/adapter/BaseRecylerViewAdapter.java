/*
 * Base RecyclerView adapter that shows a data list followed by one footer row whose text follows a
 * loading, no-data or hidden status. Subclasses build and bind item rows through two abstract
 * hooks, while the footer is built and bound here. onDataChange swaps the list and refreshes every
 * row, and the inner filter feeds its matches back through that same call.
 */
package com.miterix.androidhelper.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.callback.OnRecyclerViewItemCallBack;
import com.miterix.androidhelper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecylerViewAdapter<Data> extends RecyclerView.Adapter<BaseRecylerViewAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "UJiaShopAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * The list currently shown; it may be replaced by onDataChange or by filter results, and may
     * be null.
     */
    protected List<Data> mList;
    /**
     * Snapshot of the constructor's list; later onDataChange calls don't update it, so clearing
     * the filter returns to this first list.
     */
    protected List<Data> mCopyList = new ArrayList<>();
    protected Activity mContext;
    public static final int STATUS_NO_DATA = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_HIDDEN = 2;


    private OnRecyclerViewItemCallBack mItemClickListner;
    /**
     * Holds one of the STATUS_ constants; the default is STATUS_NO_DATA. A change shows at the
     * next footer bind.
     */
    private int mStatus = STATUS_NO_DATA;

    public BaseRecylerViewAdapter(Activity context,List<Data> list) {
        mContext=context;
        mList=list;
        if (list!=null) {
            mCopyList.addAll(list);
        }
    }
    /**
     * Called only for positions inside the list, never for the footer.
     */
    protected  abstract void setData2ViewHolder(ViewHolder holder,final int position);
    protected  abstract ViewHolder setViewHolder(ViewGroup parent, int viewType);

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
     * Takes the list by reference and rebinds all rows; passing null leaves zero rows, footer
     * included.
     */
    public void onDataChange(List<Data> list) {
        mList = list;
        if (mList!=null) {
            LogUtils.d("onBindViewHolder onDataChange list=" + mList.size());
        }
        else {
            LogUtils.d("onBindViewHolder onDataChange list=0");
        }
        this.notifyDataSetChanged();



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder=null;
        Log.d(TAG,"onBindViewHolder holder=" + viewType);
        // Footer holders are inflated here from a fixed layout and wrapped in the plain
        // ViewHolder, so subclasses only build item holders.
        if (viewType == TYPE_ITEM) {
            viewHolder = setViewHolder(parent, viewType);
        }
        else if(viewType==TYPE_FOOTER){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footview, parent, false);
            itemView.setVisibility(View.VISIBLE);

            viewHolder = new ViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d("onBindViewHolder="+position+",size="+ mList.size());
        // Positions below the list size are data rows, and the position equal to the size is the
        // footer. With 3 items, positions 0-2 go to the subclass and position 3 shows the footer.
        if (mList!=null&&position<mList.size()) {
            setData2ViewHolder(holder,position);
        }
        else if(mList==null||position==mList.size()){
            //以下为设置footview的刷新状态
            if (mStatus==STATUS_HIDDEN)
            {
                // GONE hides the footer but keeps its row. The other branches set VISIBLE again
                // because holders are recycled.
                holder.itemView.setVisibility(View.GONE);
            }
            else if (mStatus==STATUS_LOADING)
            {
                holder.itemView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) holder.itemView.findViewById(R.id.loading_text);
                textView.setText(mContext.getString(R.string.loading));
            }
            else if(mStatus==STATUS_NO_DATA) {
                holder.itemView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) holder.itemView.findViewById(R.id.loading_text);
                textView.setText(mContext.getString(R.string.no_data));
            }
        }


    }



    @Override
    public int getItemCount() {
        int count=0;
        if (mList != null) {
            Log.d(TAG, "getItemCount" + mList.size());
            // One extra row for the footer, so a non-null empty list still yields one row, the
            // footer.
            count=mList.size()+1;
        } else {
            LogUtils.d("getItemCount=0");
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with count 4, position 3 gives TYPE_FOOTER and 0-2
        // give TYPE_ITEM.
        return (position+1 == getItemCount()) ? TYPE_FOOTER:TYPE_ITEM;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer position. This class never sets tags or
        // registers itself as a listener, so item views wired to it need both.
        if (mItemClickListner!=null) {
            mItemClickListner.onItemClick(v, (Integer) v.getTag());
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }


    }
    /**
     * Filters the list passed in at creation; an empty or null prefix returns the constructor
     * snapshot instead.
     */
    protected abstract class MyFilter extends Filter {
        List<Data> mOriginalList = null;
        public MyFilter(List<Data> myList) {
            this.mOriginalList = myList;
        }
        protected synchronized Filter.FilterResults performFiltering(CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();

            // A null source list becomes empty so doFilter always gets a list.
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<Data>();
            }
            if (prefix == null || prefix.length() == 0) {
                results.values = mCopyList;
                results.count = mCopyList.size();
            } else {
                String prefixString = prefix.toString();
                ArrayList<Data> newValues = new ArrayList<Data>();
                // doFilter receives the fresh list and returns the list to publish, which may be
                // the same instance.
                newValues = doFilter(newValues, mOriginalList, prefixString);
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }


        protected abstract ArrayList<Data> doFilter(ArrayList<Data> newValues, List<Data> mOriginalList, CharSequence prefix);


        protected synchronized void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Zero matches leave the current list on screen; only non-empty results replace it
            // through onDataChange.
            if (results.count > 0) {
                onDataChange( (List<Data>) results.values);
                LogUtils.d("过滤效果："+results.count+",size::"+((List<Data>)results.values).size());
            }

        }
    };
}
