/*
 * Thin wrapper over android.util.Log: the one-argument d and i use the fixed TAG, while the other
 * methods take the caller's tag.
 */
package com.miterix.androidhelper.utils;

import android.util.Log;

/**
 * 日志工具类, over android.util.Log. Calls without a tag use TAG.
 */
public class LogUtils {
    private static final String TAG = "UPlusGo";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
