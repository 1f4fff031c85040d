package com.common;

/**
 * 
 * 描述:点击监听
 */	
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(DataWheelView wheel, int itemIndex);
}
