/*
 * Formats an epoch-millisecond timestamp with a caller's SimpleDateFormat pattern, such as
 * MONTH_DAY or DEFAULT, under Locale.CHINA.
 */
package com.miterix.androidhelper.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理工具类
 */
public class TimeUtils {
    private static final String TAG = "TimeUtils";
    public static final String MONTH_DAY = "MM-dd";
    public static final String DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 通过时间戳获取时间
     *
     * @param timestamp
     * @return
     */
    public static String getTimeString(long timestamp, String pattern) {
        // A null or empty pattern returns an empty string instead of reaching the formatter.
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(timestamp));
    }
}
