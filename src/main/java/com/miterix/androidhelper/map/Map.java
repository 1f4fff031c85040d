/*
 * Base map whose lifecycle and marker methods all do nothing. Callers can invoke any of them on
 * any subclass, and GaodeMap overrides only the ones it implements.
 */
package com.miterix.androidhelper.map;

import com.miterix.androidhelper.bean.CustomMarkerOptions;

public class Map {

    /*----------------------map activity lifecycle-------------------------*/
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }


    /**
     * Subclasses call this before their own setup; here it does nothing.
     */
    public void initMap() {
    }

    /*----------------------marker api-------------------------*/

    // 添加自定义的marker 数据。
    public void addMarker(CustomMarkerOptions markerOptions) {
    }

    public void clearMarker() {
    }

    public void setVisible(boolean v) {
    }

    public void addTypeMarker(CustomMarkerOptions markerOptions) {
    }

    public void setTypeVisible(String type, boolean visible) {
    }

}
