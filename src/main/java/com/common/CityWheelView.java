package com.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市滚轮, the wheel the CityOnWheel* listeners are given.
 */
public class CityWheelView extends DataWheelView {

    public CityWheelView(Context context) {
        super(context);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
