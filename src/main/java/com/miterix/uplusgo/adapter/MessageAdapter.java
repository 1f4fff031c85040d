/*
 * Binds each Activities row by loading its image URL into activity_img with rounded corners; a
 * null item leaves the row as it was last bound.
 */
package com.miterix.uplusgo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoRecylerAdapter;
import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

public class MessageAdapter extends BaseUPlusgoRecylerAdapter<Activities> {

    /**
     * The layout id and the list go to the base adapter, which holds the data.
     */
    public MessageAdapter(int layoutResId, List<Activities> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Activities activitie) {
        if(activitie!=null){
            CommonUPlusgoUtils.displayRoundedCorners(activitie.getImageUrl(),(ImageView)baseViewHolder.getView(R.id.activity_img));
        }
    }
}
