/*
 * Copies the six annotated view fields of ReceiveSonicHistoryActivity out of its inflated layout
 * and clears them again. In bind, each field gets its view by resource id and is then cast to the
 * field's declared type. In unbind, the same six fields are set back to null so the activity no
 * longer holds those views.
 */
package com.miterix.uplusgo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miterix.uplusgo.R;

public class ReceiveSonicHistoryActivity$$ViewBinder<T extends com.miterix.uplusgo.ui.activity.ReceiveSonicHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and its description string
        // names the field in that error; castView then checks the found view against the field's
        // declared type before assigning it.
        view = finder.findRequiredView(source, R.id.receive_history_rcv, "field 'mReceiveHistoryRcv'");
        target.mReceiveHistoryRcv = finder.castView(view, R.id.receive_history_rcv, "field 'mReceiveHistoryRcv'");
        view = finder.findRequiredView(source, R.id.recylerView_tip_frl, "field 'mRecylerViewTipFrl'");
        target.mRecylerViewTipFrl = finder.castView(view, R.id.recylerView_tip_frl, "field 'mRecylerViewTipFrl'");
        view = finder.findRequiredView(source, R.id.select_type_fab, "field 'mSelectTypeFab'");
        target.mSelectTypeFab = finder.castView(view, R.id.select_type_fab, "field 'mSelectTypeFab'");
        view = finder.findRequiredView(source, R.id.select_tab_lil, "field 'mSelectTabLil'");
        target.mSelectTabLil = finder.castView(view, R.id.select_tab_lil, "field 'mSelectTabLil'");
        view = finder.findRequiredView(source, R.id.mDelete_count_txt, "field 'mDeleteCountTxt'");
        target.mDeleteCountTxt = finder.castView(view, R.id.mDelete_count_txt, "field 'mDeleteCountTxt'");
        view = finder.findRequiredView(source, R.id.select_all_txt, "field 'mSelectAllTxt'");
        target.mSelectAllTxt = finder.castView(view, R.id.select_all_txt, "field 'mSelectAllTxt'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's references to the views; any later access
        // to these fields fails until bind runs again.
        target.mReceiveHistoryRcv = null;
        target.mRecylerViewTipFrl = null;
        target.mSelectTypeFab = null;
        target.mSelectTabLil = null;
        target.mDeleteCountTxt = null;
        target.mSelectAllTxt = null;
    }
}
