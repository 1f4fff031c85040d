package com.common;

/**
 * Callback for a click on a CityWheelView item, given its index.
 */
public interface CityOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel wheelview
     * @param itemIndex index of clicked item
     */
    void onItemClicked(CityWheelView wheel, int itemIndex);
}
