/*
 * Supplies one inflated item_drop_down row per string in the given list, using the position as the
 * item id.
 */
package com.miterix.androidhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterix.androidhelper.R;

import java.util.List;

/**
 * 下拉菜单列表适配器: one text row per string.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given, not copied, so changes to it show after notifyDataSetChanged.
     */
    private List<String> mList;

    public ListDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing convertView is inflated; a recycled row keeps its layout and just
            // gets new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drop_down, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.drop_text_txt)).setText(mList.get(position));
        return convertView;
    }
}
