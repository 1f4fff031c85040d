// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): keeps the events, pages
// and global values in memory and logs them; nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = true;
    /** Recorded calls, e.g. "event:id/label", "pageStart:name", "pageEnd:name", "error:..." */
    private static final List<String> EVENTS = new ArrayList<String>();
    private static final Map<String, Object> GLOBAL_KV = new HashMap<String, Object>();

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
        GLOBAL_KV.put(key, value);
    }

    public static synchronized void removeGlobalKV(String key) {
        GLOBAL_KV.remove(key);
    }

    public static synchronized void onError(Context context, Throwable throwable) {
        record("error:" + throwable);
    }

    private static void record(String entry) {
        EVENTS.add(entry);
        if (LOG_ON) {
            Log.d(TAG, entry);
        }
    }
}
