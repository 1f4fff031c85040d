/*
 * Listener for location connect and disconnect events and for coordinate-plus-address updates.
 */
package com.miterix.androidhelper.callback;

public interface MapCallBack {
    void locationConnect();

    void locationDisconnect();

    void onLocationChanged(double latitude, double longitude, String detaileAddr);
}
