/*
 * Launches activities with one reusable Intent. Callers fill extras through getmIntent();
 * forward() then sets the target, starts it and swaps in a fresh Intent, so extras do not carry
 * over to the next launch.
 */
package com.miterix.uplusgo.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转：调用者先往getmIntent()里放参数，forward时带着这个Intent跳转，之后换一个新的Intent
 */
public class Jump2ActivityOperation {
    private Activity mActivity;
    private Intent mIntent;

    public Jump2ActivityOperation(Activity activity) {
        mActivity = activity;
        mIntent = new Intent();
    }

    public Intent getmIntent() {
        return mIntent;
    }

    public void forward(Class<? extends Activity> activity) {
        mIntent.setClass(mActivity, activity);
        mActivity.startActivity(mIntent);
        mIntent = new Intent();
    }
}
