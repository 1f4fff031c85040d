/*
 * Shows a full-screen splash for about two seconds, then opens MainActivity if the isGuided
 * preference is true, or GuideActivity otherwise, and closes itself. Location and client OAuth
 * calls run first, and the time they take on this thread is subtracted from the wait.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

public class SplashActivity extends BaseUPlusgoActivity {
    /**
     * Minimum splash time in milliseconds.
     */
    private long mDelayMillis = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        long startTimes = System.currentTimeMillis();
        CommonUPlusgoUtils.location();
        NetRequestManager.getInstance().clientOAuth();
        long spentTimes = System.currentTimeMillis() - startTimes;
        LogUtils.d("spentTimes" + spentTimes);
        // Example: if the calls took 300 ms the wait is 1700 ms; if they took 2500 ms the wait is
        // 0.
        long remainingDelay = spentTimes > mDelayMillis ? 0 : mDelayMillis -
                spentTimes;//耗时超过等待时长则不再延迟
        LogUtils.d("睡了" + remainingDelay + "毫秒");
        // The Handler is created in onCreate on the main thread, so the runnable also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUPlusgoUtils.getSPBoolean("isGuided", false)) {
                    forward(MainActivity.class);
                    // Finishing the splash keeps back from returning to it from the next screen.
                    finish();
                } else {
                    forward(GuideActivity.class);
                    finish();
                }
            }
        }, remainingDelay);

    }


}
