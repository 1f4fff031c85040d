package com.common;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for a wheel: item count, item views that may reuse convertView, a view for positions
 * without data (may be null), and observers told about data changes.
 */
public interface WheelViewAdapter {
	
    /**
     * 获取数据 条目数
     * Returns count of items
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 创建view
     * Returns view for specified item
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 创建一个空的view
     * Returns view for empty item. Will be called for such wheel items which has no any data.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View, or null if which item shouldn't be empty.
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer for data changes notifications
     *
     * @param observer the data set observer to register
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister previously registered data changes observer
     *
     * @param observer the data set observer to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
