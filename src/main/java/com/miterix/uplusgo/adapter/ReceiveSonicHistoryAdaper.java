/*
 * Binds a list of Sonic records to RecyclerView rows, showing each record's formatted time, title
 * and location, plus a type label whose text and background colour are chosen from the record's
 * type. The base adapter holds the list and context as mList and mContext. setData2ViewHolder
 * reads mList by position and fills the views that ReceiveSonicHistoryHolder looks up once per
 * inflated row. The adapter itself is each row's click listener, and every bind tags the row with
 * its position.
 */
package com.miterix.uplusgo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.androidhelper.adapter.BaseRecylerViewAdapter;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

public class ReceiveSonicHistoryAdaper extends BaseRecylerViewAdapter<Sonic> {

    /**
     * The list is kept by the base adapter as mList, and rows read from it by index only when they
     * are bound.
     */
    public ReceiveSonicHistoryAdaper(Activity context, List<Sonic> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; attaching
        // it here as well would fail when the row is added.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_receive_sonic_history, parent, false);
        view.setOnClickListener(this);
        return new ReceiveSonicHistoryHolder(view);
    }

    @Override
    protected void setData2ViewHolder(ViewHolder holder, int position) {
        // A position at or past the list size leaves the row as it is, so a recycled row keeps
        // what it showed before.
        if (position < mList.size()) {
            Sonic bean = mList.get(position);
            ReceiveSonicHistoryHolder mHolder = (ReceiveSonicHistoryHolder) holder;
            // Concatenating with "" turns whatever getDateFormat returns into a String before it
            // is set.
            mHolder.dateTimeTxt.setText("" + CommonUPlusgoUtils.getDateFormat(bean.getTime()));
            mHolder.tittleTxt.setText(bean.getTitle());
            mHolder.locationTxt.setText(bean.getLocation());
            // Holders are recycled, so a row last bound to an app record would keep rotating after
            // being reused for another type; clearing first stops that.
            mHolder.typeTxt.clearAnimation();
            // A type that matches none of these cases keeps the label text and colour from the
            // row's previous bind.
            switch (bean.getType()) {
                case ConstantValue.DB_TYPE_COUPUN:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_coupon));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_coupon);
                    break;
                case ConstantValue.DB_TYPE_REDPACKET:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_redpacket));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_redpacket);
                    break;
                case ConstantValue.DB_TYPE_GOODS:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_goods));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_goods);
                    break;
                case ConstantValue.DB_TYPE_OTHERS:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_others));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_others);

                    break;
                case ConstantValue.DB_TYPE_URL:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_website));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_website);
                    break;
                case ConstantValue.DB_TYPE_APP:
                    // Only the app type attaches the rotate animation to the label.
                    mHolder.typeTxt.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.textview_rotate));
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_app));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_app);
                    break;
                case ConstantValue.DB_TYPE_TEXT:
                    mHolder.typeTxt.setText(CommonUPlusgoUtils.getResString(R.string.history_text));
                    mHolder.typeLl.setBackgroundResource(R.color.u_history_text);
                    break;
            }

            // The position tag lets the adapter's click handling map a tapped row back to its
            // index in mList.
            holder.itemView.setTag(position);
        }
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated, not on every bind.
     */
    class ReceiveSonicHistoryHolder extends ViewHolder {

        TextView dateTimeTxt;
        TextView tittleTxt;
        TextView typeTxt;
        TextView locationTxt;
        LinearLayout typeLl;

        public ReceiveSonicHistoryHolder(View view) {
            super(view);
            dateTimeTxt = (TextView) view.findViewById(R.id.datetime_txt);
            typeTxt = (TextView) view.findViewById(R.id.type_txt);
            tittleTxt = (TextView) view.findViewById(R.id.tittle_txt);
            locationTxt = (TextView) view.findViewById(R.id.location_txt);
            typeLl = (LinearLayout) view.findViewById(R.id.type_ll);
        }
    }

}
