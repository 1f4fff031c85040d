/*
 * Wraps an AMap 2D map so it shows the device location from the AMap location client and manages a
 * list of custom markers. initMap registers this object as the map's location source; after that,
 * the map calls activate to start locating and deactivate to stop. Each fix in onLocationChanged
 * is forwarded to the map and, when it has no error, to the MapCallBack. Markers added by
 * addMarker or addTypeMarker are kept in mMarkerList, which clearMarker, setVisible and
 * setTypeVisible act on, with type markers identified by their snippet.
 */
package com.miterix.androidhelper.map;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.miterix.androidhelper.R;
import com.miterix.androidhelper.bean.CustomMarkerOptions;
import com.miterix.androidhelper.callback.MapCallBack;

import java.util.ArrayList;
import java.util.List;

public class GaodeMap extends Map implements LocationSource, AMapLocationListener {
    private static final String TAG = "UJG_GaodeMap";
    /**
     * Every marker this class places on the map; only clearMarker removes them from the map, and
     * it also empties the list.
     */
    public List<Marker> mMarkerList = new ArrayList<>();
    private Activity mAct;
    private AMap mMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MapCallBack mMapCallBack;
    /**
     * Last error-free coordinates, stored just before they are passed to the callback.
     */
    private double mCurLat;
    private double mCurLng;

    public GaodeMap(Activity act, AMap map, MapCallBack callBack) {
        mAct = act;
        mMap = map;
        mMapCallBack = callBack;
    }

    @Override
    public void initMap() {
        super.initMap();

        if (mMap != null) {
            Log.d("mapactivity", "mapactivity init map not null");
            // Setting this object as the location source and enabling the my-location layer makes
            // the map call activate with its own listener.
            mMap.setLocationSource(this);
            mMap.setMyLocationEnabled(true);


            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.u_shop_landmark));
            // Alpha 0 for both fill and stroke hides the accuracy circle around the location icon.
            myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
            myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));
            mMap.setMyLocationStyle(myLocationStyle);

            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        Log.d(TAG, "activate");
        // A client is created only when none exists, so repeated activate calls while locating
        // start no second request. deactivate resets the client to null, so a later activate
        // starts afresh.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mAct);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 发起定位请求，定位成功后在 onLocationChanged 中调用 deactivate() 停止
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     * 销毁定位之后，AMap，marker等还存在
     */
    @Override
    public void deactivate() {
        // onLocationChanged checks this listener, so once it is cleared, later fixes are no longer
        // passed to the map.
        mListener = null;
        Log.d(TAG, "deactivate");
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "onLocationChanged=" + (aMapLocation != null ? aMapLocation.getLatitude() : null));
        if (mListener != null) {
            // Lets the map draw the location dot; this call is not filtered, so it also receives
            // fixes that carry an error code.
            mListener.onLocationChanged(aMapLocation);
        }
        if (mMapCallBack != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // The camera zooms to level 15 on every fix without an error while a callback is set.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(15));           // 设置地图 级别
            mCurLat = aMapLocation.getLatitude();
            mCurLng = aMapLocation.getLongitude();
            mMapCallBack.onLocationChanged(mCurLat, mCurLng, aMapLocation.getAddress());
            // Locating stops after the first fix with both coordinates positive; a fix with zero
            // or negative latitude or longitude keeps the client running. Without a callback,
            // fixes never reach this branch, so the client is not stopped here.
            if (aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0) {
                deactivate();
            }
        }
    }

    @Override
    public void addMarker(CustomMarkerOptions customMarOption) {
        super.addMarker(customMarOption);
        Log.d(TAG, "addMarker");
        if (mMap != null && customMarOption != null) {
            Log.d(TAG, "addMarker=" + customMarOption.getmLatitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.title(customMarOption.getmTitle());
            markerOption.position(new LatLng(customMarOption.getmLatitude(), customMarOption.getmLongitude()));
            markerOption.anchor(customMarOption.getmAnchor_x(), customMarOption.getmAnchor_y());
            markerOption.draggable(customMarOption.ismDraggable());
            markerOption.zIndex(customMarOption.getmIndex());
            markerOption.icon(customMarOption.getmIconBitmap());
            Marker marker = mMap.addMarker(markerOption);
            marker.setObject(customMarOption.getObject());
            // Tracked so that clearMarker and the visibility methods can reach it.
            mMarkerList.add(marker);

        }


    }


    @Override
    public void clearMarker() {
        super.clearMarker();
        Log.d(TAG, "mMarkerList.clear()");
        // Each tracked marker is taken off the map before the list is emptied; markers added to
        // the map outside this class are untouched.
        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (Marker m : mMarkerList) {
                m.remove();
            }
            mMarkerList.clear();
        }
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        Log.d(TAG, "mMarkerList.setVisible()");
        // Applies to every tracked marker, whatever its type.
        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (Marker m : mMarkerList) {
                m.setVisible(v);
            }
        }
    }

    @Override
    public void addTypeMarker(CustomMarkerOptions customMarOption) {
        super.addMarker(customMarOption);
        Log.d(TAG, "addMarker");
        if (mMap != null && customMarOption != null) {
            Log.d(TAG, "addMarker=" + customMarOption.getmLatitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.title(customMarOption.getmTitle());
            markerOption.snippet(customMarOption.getType());
            markerOption.position(new LatLng(customMarOption.getmLatitude(), customMarOption.getmLongitude()));
            markerOption.anchor(customMarOption.getmAnchor_x(), customMarOption.getmAnchor_y());
            markerOption.draggable(customMarOption.ismDraggable());
            markerOption.zIndex(customMarOption.getmIndex());
            // Replaces the anchor taken from customMarOption, so type markers are always anchored
            // at the bottom centre of their icon.
            markerOption.anchor(0.5f, 1f);
            markerOption.icon(customMarOption.getmIconBitmap());
            Marker marker = mMap.addMarker(markerOption);
            marker.setObject(customMarOption.getObject());
            mMarkerList.add(marker);

        }
    }

    @Override
    public void setTypeVisible(String type, boolean visible) {
        // Only markers whose snippet equals type change visibility; all others keep their current
        // state.
        super.setVisible(visible);
        Log.d(TAG, "markerTypeMap.setTypeVisible() type=" + type);
        for (Marker m : mMarkerList) {
            // markers added via addMarker() carry no snippet
            if (m.getSnippet() != null && m.getSnippet().equals(type)) {
                Log.d(TAG, "setTypeVisible  visible:" + visible);
                m.setVisible(visible);
            }
        }
    }

}
