/*
 * Forwards analytics calls to the TCAgent SDK through one lazily created, shared instance, so
 * callers report events, page start and end, global key-values and errors without handing over a
 * context each time. The context stored by the first getInstance call is reused for every later
 * call, and it is what turns string-resource ids into event, label and page names.
 */
package com.miterix.androidhelper.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * 统计分析服务类
 */
public class AnalysisUtils {
    private static final String TAG = "AnalysisUtils";
    /**
     * Volatile so that a thread which skips the lock still sees a fully constructed instance.
     */
    private static volatile AnalysisUtils instance = null;
    private Context context;

    private AnalysisUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept, and later calls ignore their argument. The second
     * null check inside the lock stops two racing threads from both constructing an instance.
     */
    public static AnalysisUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalysisUtils.class) {
                if (instance == null) {
                    instance = new AnalysisUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 统计点击事件事件
     *
     * @param event_ID_resId
     * @param event_LABEL_resId
     */
    public void onEvent(@StringRes int event_ID_resId, @StringRes int event_LABEL_resId, Map map) {
        String event_ID = null;
        // An id of 0 or below counts as absent and is passed on as null rather than looked up.
        if (event_ID_resId > 0) {
            event_ID = context.getString(event_ID_resId);
        }
        String event_LABEL = null;
        if (event_LABEL_resId > 0) {
            event_LABEL = context.getString(event_LABEL_resId);
        }
        LogUtils.d("analysis onEvent event_ID=" + event_ID);
        TCAgent.onEvent(context, event_ID, event_LABEL, map);
    }

    /**
     * 统计页面启动时间
     */
    public void onPageStart(@StringRes int pageNameResId) {
        // There is no check here, so the id must name an existing string, or getString throws.
        String pageName = context.getString(pageNameResId);
        TCAgent.onPageStart(context, pageName);
    }

    /**
     * 统计页面启动时间
     */
    public void onPageStart(String pageName) {
        LogUtils.d(TAG, "onPageStart: " + pageName);
        TCAgent.onPageStart(context, pageName);
    }

    public void onPageEnd(@StringRes int pageNameResId) {
        String pageName = context.getString(pageNameResId);
        TCAgent.onPageEnd(context, pageName);
    }

    /**
     * 统计页面结束时间
     */
    public void onPageEnd(String pageName) {
        LogUtils.d(TAG, "onPageEnd: " + pageName);
        TCAgent.onPageEnd(context, pageName);
    }

    /**
     * 设置全局变量
     */
    public void setGlobalKV(String key, Object value) {
        TCAgent.setGlobalKV(key, value);
    }

    /**
     * 移除全局变量
     */
    public void removeGlobalKV(String key) {
        TCAgent.removeGlobalKV(key);
    }

    public void onError(Throwable throwable) {
        TCAgent.onError(context, throwable);
    }

    /**
     * 是否统计未捕获的异常信息
     */
    public void setReportUncaughtExceptions(Boolean report) {
        TCAgent.setReportUncaughtExceptions(report);
    }
}
