/*
 * Helpers around the AMap services SDK that build display text and placeholder PoiItems and start
 * reverse geocoding and nearby POI searches. Both searches return at once and deliver their
 * results to the listener passed in.
 */
package com.miterix.androidhelper.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;
import com.miterix.androidhelper.utils.LogUtils;

public class AddressUtils {
    public static final int CODE_POI_SUCCEED=1000;
    private static final String TAG = "AddressUtils";
    
    public static String getAllRouteString(PoiItem item){
        // Joins province, city, district and snippet with no separator.
        return item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet();
    }
    
    public static PoiItem getPoiItem(String title,LatLonPoint latLonPoint){
        PoiItem item=null;
        LogUtils.d(TAG,"getPoiItem: "+title);
        // Empty id and snippet; the point may be null, which the one-argument overload passes.
        item=new PoiItem("",latLonPoint,title,"");
        // Region names are set to empty strings so that only the title carries information.
        item.setProvinceName("");
        item.setCityName("");
        item.setAdName("");
        return item;
    }
    
    public static PoiItem getPoiItem(String title){
        return getPoiItem(title,null);
    }

    public static void coordinate2Addr(Context context,LatLonPoint latLonPoint,GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener){
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);

        // Looks up addresses within 200 metres of the point, with the point in AMap's coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }
    public static void coordinate2Addr(Context context,AMapLocation aMapLocation,GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener){
        // A null location starts no query, so the listener is never called.
        if (aMapLocation!=null)
            coordinate2Addr(context, AmapBeenHelper.getLatLonPoint(aMapLocation), onGeocodeSearchListener);
    }

    public static void search(Context context,String keyword,String cataLog,String cityCode,
                              int pagesize,int currentPage,LatLonPoint llp,
                              int bouder,PoiSearch.OnPoiSearchListener onPoiSearchListener){
        PoiSearch.Query query = new PoiSearch.Query(keyword, cataLog,cityCode);
        query.setPageSize(pagesize);
        query.setPageNum(currentPage);
        PoiSearch poiSearch=new PoiSearch(context,query);
        // Limits results to a circle of radius bouder metres around llp; pagesize and currentPage
        // select the page.
        poiSearch.setBound(new PoiSearch.SearchBound(llp, bouder));
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();
    }

}
