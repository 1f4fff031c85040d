/*
 * Shows the guide once. Tapping enter stores isGuided=true in shared preferences, opens
 * MainActivity and finishes this screen.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

/**
 * 引导页：首次启动时显示，进入后不再显示
 */
public class GuideActivity extends BaseUPlusgoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_enter_btn:
                CommonUPlusgoUtils.putSPBoolean("isGuided", true);
                forward(MainActivity.class);
                // finish() keeps the guide out of the back stack.
                finish();
                break;
        }
    }
}
