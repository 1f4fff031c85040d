/*
 * Adds page-duration analytics to WebviewActivity. An optional "analysis_type" intent extra names
 * the page; it is reported as started in onCreate and ended in onDestroy. Without the extra
 * nothing is reported.
 */
package com.miterix.uplusgo.base;

import android.os.Bundle;

import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.AnalysisUtils;
import com.miterix.androidhelper.utils.LogUtils;

/**
 * 仅用于统计
 */
public class BaseUPlusgoWebviewActivity extends WebviewActivity {
    private String analysis_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and kept, so onDestroy ends the same page name that onCreate started.
        analysis_type = getIntent().getStringExtra("analysis_type");
        if (analysis_type != null) {
            LogUtils.d("BaseUPlusgoWebviewActivity analysis_type = " + analysis_type);
            AnalysisUtils.getInstance(this).onPageStart(analysis_type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (analysis_type != null) {
            LogUtils.d("BaseUPlusgoWebviewActivity analysis_type = " + analysis_type);
            AnalysisUtils.getInstance(this).onPageEnd(analysis_type);
        }
    }
}
