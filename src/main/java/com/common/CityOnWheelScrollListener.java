/*
 * Callbacks marking when a wheel's scrolling begins and ends.
 */
package com.common;

public interface CityOnWheelScrollListener {
    void cityOnScrollingStarted(CityWheelView wheel);

    void cityOnScrollingFinished(CityWheelView wheel);
}
