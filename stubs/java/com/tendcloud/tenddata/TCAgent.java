// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): logs the events, pages
// and global values; nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = true;

    public static synchronized void init(Context context, String appId, String channelId) {
        record("init:" + appId + "/" + channelId);
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        record("reportUncaughtExceptions:" + report);
    }

    public static synchronized void onEvent(Context context, String eventId, String eventLabel, Map map) {
        record("event:" + eventId + "/" + eventLabel + (map == null ? "" : " " + map));
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        record("pageStart:" + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        record("pageEnd:" + pageName);
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        record("globalKV:" + key + "=" + value);
    }

    public static synchronized void removeGlobalKV(String key) {
        record("removeGlobalKV:" + key);
    }

    public static synchronized void onError(Context context, Throwable throwable) {
        record("error:" + throwable);
    }

    /**
     * Each public method here turns its call into one debug log line under the TCAgent tag and
     * ignores its context argument. With LOG_ON false, no trace is left at all.
     */
    private static void record(String entry) {
        if (LOG_ON) {
            Log.d(TAG, entry);
        }
    }
}
