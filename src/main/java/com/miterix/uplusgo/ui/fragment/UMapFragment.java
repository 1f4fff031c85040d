/*
 * Shows an AMap 2D map with markers for two kinds of places, shops and hardware, fetched from the
 * server around the current location. Location updates from the GaodeMap wrapper fire one request
 * per kind. The responses come back through a Handler keyed by data type and become typed markers,
 * and two checkboxes toggle the visibility of each marker type. Tapping a marker opens a custom
 * info window built from the UShopInMap attached to it, and tapping the map hides that window. The
 * fragment forwards its lifecycle calls to the MapView, and the bundle saved in onCreate is
 * replayed into mapView.onCreate in initView.
 */
package com.miterix.uplusgo.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.androidhelper.bean.CustomMarkerOptions;
import com.miterix.androidhelper.callback.MapCallBack;
import com.miterix.androidhelper.callback.RetorfitCallback;
import com.miterix.androidhelper.map.GaodeMap;
import com.miterix.androidhelper.map.Map;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.receivedto.UUMapContentModel;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

import retrofit2.Response;

/**
 * U+Go-地图模块
 */
public class UMapFragment extends BaseUPlusgoFragment implements
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener{

    /**
     * Log tag used by the map callback methods.
     */
    private static final String TAG = "UMapFragment";

    /* UI tools */
    private MapView mapView;
    /**
     * Checkbox controlling whether hardware markers are visible.
     */
    private CheckBox uhardwareLl;
    /**
     * Checkbox controlling whether shop markers are visible.
     */
    private CheckBox ushopLl;
    private Button mNavigationBtn;

    /* Map */
    private Bundle mSavedInstanceState;

    /* Utils */
    private Map mMap;
    /**
     * The latest list received; each response replaces it.
     */
    private List<UUMapContentModel.UShopInMap> content;
    /**
     * The last marker tapped, which onMapClick uses to hide its window.
     */
    private Marker currentMarker;

    /**
     * These codes serve as the request kind for getUUMapContent, as the Handler message what, and
     * as the value compared with each item's getType().
     */
    private static final int DATA_TYPE_USHOP = 1; //U加
    private static final int DATA_TYPE_UHARDWARE = 2;//U宝
    /**
     * Type keys given to markers and to setTypeVisible. The checkbox listeners and addCustomMarker
     * must use the same keys.
     */
    private static final String TYPE_USHOP = "SHOP";
    private static final String TYPE_UHARDWARE = "ubao";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("onCreate");

        //为了保存gaodemap api数据
        mSavedInstanceState = savedInstanceState;
    }


    @Override
    public int setmResource() {
        return R.layout.fragment_umap;
    }


    @Override
    protected void setListener() {
        // Each toggle shows or hides every marker of that type and logs an analytics event.
        ushopLl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("ushopLl onCheckedChanged" + isChecked);
                //ushop 可见度
                mMap.setTypeVisible(TYPE_USHOP, isChecked);
                onEvent(R.string.analy_click_uu_ushop, -1, null);
            }
        });
        uhardwareLl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("uhardwareLl onCheckedChanged" + isChecked);
                mMap.setTypeVisible(TYPE_UHARDWARE, isChecked);
                onEvent(R.string.analy_click_uu_ubao, -1, null);
            }
        });
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // mapView is assigned only in initView, so the guard skips forwarding before that.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void initView() {
        uhardwareLl = (CheckBox) getLayout().findViewById(R.id.uhardware_ll);
        ushopLl = (CheckBox) getLayout().findViewById(R.id.ushop_ll);
        // Both boxes start checked, so both marker types begin visible.
        uhardwareLl.setChecked(true);
        ushopLl.setChecked(true);


        mapView = (MapView) getLayout().findViewById(R.id.map);
        // The map view is given the saved bundle so it can restore its own state.
        mapView.onCreate(mSavedInstanceState);

        if(mapView != null) {

            // The wrapper gets mMapCallBack for location updates. initMap is called after the
            // fragment has registered its marker, window and map click listeners.
            mMap = new GaodeMap(getActivity(), mapView.getMap(), mMapCallBack);
            mapView.getMap().setOnMarkerClickListener(this);
            mapView.getMap().setOnInfoWindowClickListener(this);
            mapView.getMap().setInfoWindowAdapter(this);
            mapView.getMap().setOnMapClickListener(this);
            mMap.initMap();
        }

        mNavigationBtn = (Button) getLayout().findViewById(R.id.navigation_btn);
        ((MainActivity)getActivity()).changeTopMiddleTittle(R.string.tab_map);
    }



    /*
    定位方法
     */
    private MapCallBack mMapCallBack = new MapCallBack() {

        @Override
        public void locationConnect() {

        }


        @Override
        public void locationDisconnect() {

        }


        @Override
        public void onLocationChanged(double lat, double lng, String address) {
            LogUtils.d("lat:"+lat+" lng:"+lng);
            // Requests are sent only when both coordinates are positive. For example, lat 31.2 and
            // lng 121.5 send both requests, while a fix at 0,0 sends none. Note that the requests
            // take lng before lat.
            if(lat>0 && lng>0){
                getUhardware(lng, lat);
                getUshop(lng, lat);
            }
        }

    };

    /**
     * Each callback is built with its data type and this handler. Both message kinds are handled
     * the same way, by inflateUI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DATA_TYPE_USHOP:
                    inflateUI((Response<ResponseDto<UUMapContentModel>>) msg.obj);
                    break;
                case DATA_TYPE_UHARDWARE:
                    inflateUI((Response<ResponseDto<UUMapContentModel>>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    private void getUshop(double lng, double lat) {
        RetorfitCallback netRequestCallBack = new RetorfitCallback(getActivity(), DATA_TYPE_USHOP, handler);
        APIRequest.getUUMapContent(DATA_TYPE_USHOP, lng, lat, netRequestCallBack);
    }

    private void getUhardware(double lng, double lat) {
        RetorfitCallback netRequestCallBack = new RetorfitCallback(getActivity(), DATA_TYPE_UHARDWARE, handler);
        APIRequest.getUUMapContent(DATA_TYPE_UHARDWARE, lng, lat, netRequestCallBack);
    }

    /**
     * A null body is skipped. Otherwise both request kinds read the same getUshops list, store it
     * in content and add it as markers.
     */
    private void inflateUI(Response<ResponseDto<UUMapContentModel>> response) {

        ResponseDto<UUMapContentModel> body = response.body();

        if(body != null) {
            content = body.getPayload().getUshops();
            LogUtils.d("UUMapContent not null：：ushop.size=" + body.getPayload().getUshops().size());
            addCustomMarker(content);

        }
    }


    private void addCustomMarker(List<UUMapContentModel.UShopInMap> contents) {
        // An empty or null list adds nothing and leaves visibility untouched.
        if(contents != null && contents.size() > 0) {
            CustomMarkerOptions cmo;

            for(UUMapContentModel.UShopInMap content : contents) {
                cmo = new CustomMarkerOptions();
                cmo.setmTitle("" + content.getShopId());
                cmo.setmLatitude(content.getLatitude());
                cmo.setmLongitude(content.getLongitude());
                cmo.setObject(content);

                // Type 1 gets the shop icon and key, and type 2 gets the hardware icon and key.
                // Any other type is added with neither set.
                if(content.getType() == DATA_TYPE_USHOP) {
                    cmo.setmIconResourceId(R.mipmap.icon_u_jia_shop);
                    cmo.setType(TYPE_USHOP);

                } else if (content.getType() == DATA_TYPE_UHARDWARE) {
                    cmo.setmIconResourceId(R.mipmap.icon_uu_hardware);
                    cmo.setType(TYPE_UHARDWARE);
                }

                mMap.addTypeMarker(cmo);
            }
            // Visibility is reapplied after adding so that new markers follow the current checkbox
            // state.
            mMap.setTypeVisible(TYPE_USHOP, ushopLl.isChecked());
            mMap.setTypeVisible(TYPE_UHARDWARE, uhardwareLl.isChecked());
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        Log.d(TAG, "getInfoWindow");
        View view;
        // The object is the UShopInMap attached through setObject in addCustomMarker.
        UUMapContentModel.UShopInMap object = (UUMapContentModel.UShopInMap) marker.getObject();
        // Type 1 uses the shop window layout, and every other type uses the hardware layout.
        if(object.getType() == DATA_TYPE_USHOP) {
            view = getActivity().getLayoutInflater().inflate(R.layout.map_marker_window_u_shop, null);
        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.map_marker_window_u_bao, null);
        }

        TextView shopNameTxt = (TextView) view.findViewById(R.id.shopName_text);
        TextView distanceTxt = (TextView) view.findViewById(R.id.distance_txt);
        SimpleDraweeView shopImg = (SimpleDraweeView) view.findViewById(R.id.detail_img);
        if(object != null) {

            Log.d(TAG, "getInfoWindow object.getShopName()" + object.getScreenName());
            shopNameTxt.setText(object.getScreenName());
            // The raw distance is formatted by distanceTransformation and placed into the
            // map_distance string.
            distanceTxt.setText(getString(R.string.map_distance, CommonUPlusgoUtils.distanceTransformation(object.getDistance())));
            LogUtils.d(object.getDistance() + "");

            String shopUrl = object.getShopUrl();
            if(shopUrl != null &&  shopImg != null) {
                shopImg.setImageURI(Uri.parse(object.getShopUrl()));
            }
        }

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Log.d(TAG, "getInfoContents");
        // getInfoWindow always returns a view, so this contents hook is not used for the layout.
        return null;
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        Log.d(TAG, "onInfoWindowClick");
        marker.showInfoWindow();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d(TAG, "onMarkerClick=" + marker.getTitle());
        // Remembered so that a later map tap can hide this window. Returning false leaves the
        // map's default marker handling in place.
        currentMarker = marker;
        marker.showInfoWindow();
        return false;
    }

    /**
     * 在地图上单击时调用该方法。
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // 还没有点击过标记时 currentMarker 为空
        if(currentMarker != null && currentMarker.isInfoWindowShown()) {
           currentMarker.hideInfoWindow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the map title is restored and page timing starts. When hidden, page timing
        // ends.
        if(!hidden) {
            ((MainActivity)getActivity()).changeTopMiddleTittle(R.string.tab_map);
            onPageStart(R.string.analy_uu_map);
        } else {
            onPageEnd(R.string.analy_uu_map);
        }
    }
}
