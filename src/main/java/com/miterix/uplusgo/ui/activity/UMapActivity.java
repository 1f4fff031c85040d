/*
 * Map screen that drops five markers near the location reported by the base MapActivity through
 * mMapCallBack. initMapCallBack assigns the callback before setContentView runs.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.miterix.androidhelper.bean.CustomMarkerOptions;
import com.miterix.androidhelper.callback.MapCallBack;
import com.miterix.androidhelper.ui.activity.MapActivity;
import com.miterix.uplusgo.R;

public class UMapActivity extends MapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化回调方法，用于接收地图对外需要回调的操作
        initMapCallBack();
        setContentView(R.layout.activity_umap);
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click is ignored.
        switch (v.getId()){

        }
    }

    //地图回调
    public void initMapCallBack(){
         mMapCallBack = new MapCallBack() {
            @Override
            public void onLocationChanged(double lat, double lng,String address) {
                // 在当前位置附近添加5个标记
                for (int i = 0; i < 5; i++) {
                    CustomMarkerOptions cmo = new CustomMarkerOptions();
                    if (i % 2 ==0) {
                        cmo.setmLatitude(lat - 0.0023 * i);
                        cmo.setmLongitude(lng - 0.00111 * i);
                    } else {
                        cmo.setmLatitude(lat + 0.0023 * i);
                        cmo.setmLongitude(lng + 0.00111 * i);
                    }
                    cmo.setmIconResourceId(R.mipmap.ic_launcher);
                    // While mMap is null, markers are skipped and never added later.
                    if (mMap != null) {
                        mMap.addMarker(cmo);
                    }
                }
            }

             @Override
             public void locationConnect() {
                //定位连接操作，可选操作
             }

             @Override
             public void locationDisconnect() {
                 //定位断开连接操作，可选操作
             }

        };
    }
}
