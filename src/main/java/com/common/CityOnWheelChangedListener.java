/*
 * Callback with a wheel's previous and new current-item indexes.
 */
package com.common;

public interface CityOnWheelChangedListener {
    void onChanged(CityWheelView wheel, int oldValue, int newValue);
}
