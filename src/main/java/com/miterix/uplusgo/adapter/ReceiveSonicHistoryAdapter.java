/*
 * Binds each saved Sonic record into a history row: formatted time, title, location, and a
 * coloured type label chosen from the record's type code. An edit-mode flag, switched through
 * setEditMode, swaps the row's forward arrow for a checkbox that shows the record's checked flag.
 * Rows are recycled, so each bind sets these views again from the bean.
 */
package com.miterix.uplusgo.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoRecylerAdapter;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

public class ReceiveSonicHistoryAdapter extends BaseUPlusgoRecylerAdapter<Sonic> {
    /**
     * One flag for all rows, read on each bind, so any change needs a full redraw.
     */
    private   boolean isEditMode;

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Rebinds every visible row so that each one shows or hides its checkbox and arrow at
        // once.
        notifyDataSetChanged();
    }

    public ReceiveSonicHistoryAdapter(int layoutResId, List<Sonic> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder mHolder, Sonic bean) {


        if(bean!=null){
            LogUtils.d("convert ");
            mHolder.setText(R.id.datetime_txt,""+ CommonUPlusgoUtils.getDateFormat(bean.getTime()));
            mHolder.setText(R.id.tittle_txt,bean.getTitle());
            mHolder.setText(R.id.location_txt,bean.getLocation());
            // In edit mode the arrow hides and the checkbox shows; outside edit mode it is the
            // reverse.
            mHolder.setVisible(R.id.turn_next_img,!isEditMode);


            CheckBox ckb =(CheckBox) mHolder.getView(R.id.check_select_ckb);
            ckb.setVisibility(isEditMode?View.VISIBLE:View.GONE);
            // The check state is set from the bean on every bind, so a recycled checkbox never
            // keeps another record's tick.
            ckb.setChecked(bean.isChecked());

            // 1 coupon, 2 red packet, 3 goods, 4 others, 5 website, 6 app, 7 text
            mHolder.getView(R.id.type_txt).clearAnimation();
            // The animation is cleared first because only the app type sets one, and a recycled
            // label would otherwise keep rotating; a type code outside these cases leaves the
            // label text and colour as last bound.
            switch (bean.getType()){
                case ConstantValue.DB_TYPE_COUPUN:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_coupon));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_coupon);
                    break;
                case ConstantValue.DB_TYPE_REDPACKET:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_redpacket));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_redpacket);
                    break;
                case ConstantValue.DB_TYPE_APP:
                    // App rows get the rotate animation on the label, loaded from mContext on each
                    // bind.
                    mHolder.getView(R.id.type_txt).setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.textview_rotate));
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_app));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_app);
                    break;
                case ConstantValue.DB_TYPE_GOODS:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_goods));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_goods);
                    break;
                case ConstantValue.DB_TYPE_OTHERS:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_others));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_others);
                    break;
                case ConstantValue.DB_TYPE_TEXT:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_text));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_text);
                    break;
                case ConstantValue.DB_TYPE_URL:
                    mHolder.setText(R.id.type_txt, CommonUPlusgoUtils.getResString(R.string.history_website));
                    mHolder.setBackgroundRes(R.id.type_ll, R.color.u_history_website);
                    break;
            }
        }

    }

}
