/*
 * Converts an AMap location fix into the LatLonPoint type used by the search services.
 */
package com.miterix.androidhelper.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;

public class AmapBeenHelper {
    private static final String TAG = "AmapBeenHelper";
    public static final String LATITUDE ="Latitude" ;
    public static final String LONGITUDE ="Longitude" ;

    public static LatLonPoint getLatLonPoint(AMapLocation aMapLocation) {
        // Copies latitude then longitude; a null location throws NullPointerException.
        return new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

}
