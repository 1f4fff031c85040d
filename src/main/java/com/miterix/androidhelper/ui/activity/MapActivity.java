/*
 * Ties a MapView with id map and a GaodeMap wrapper to the activity's lifecycle. onPostCreate
 * finds the view, creates the map with mMapCallBack and initialises it, and each later lifecycle
 * method forwards to both.
 */
package com.miterix.androidhelper.ui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.MapView;
import com.miterix.androidhelper.R;
import com.miterix.androidhelper.callback.MapCallBack;
import com.miterix.androidhelper.map.GaodeMap;
import com.miterix.androidhelper.map.Map;

/**
 * 地图页面基类. The subclass sets mMapCallBack and its content view (with MapView "map") in
 * onCreate; the map is built after that and follows the activity's lifecycle.
 */
public class MapActivity extends BaseActivity {
    protected MapCallBack mMapCallBack;
    protected Map mMap;
    private MapView mMapView;

    /**
     * onPostCreate runs after the subclass's onCreate and onStart, so the layout and mMapCallBack
     * are in place here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        // A layout without the map view leaves mMapView and mMap null, and every later hook skips
        // both; the check on mMapView also guards mMap.
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
            mMap = new GaodeMap(this, mMapView.getMap(), mMapCallBack);
            mMap.initMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            mMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            mMap.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMap.onDestory();
        }
    }
}
