/*
 * Sets up the WebView's two clients before loading: the WebViewClient keeps links in this view,
 * and the WebChromeClient fills the title when none was passed.
 */
package com.miterix.androidhelper.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.common.ConstantValue;
import com.miterix.androidhelper.utils.LogUtils;

/**
 * 网页页面: shows the extra "url" in its own WebView. The title is the extra "title", else the
 * page's title.
 */
public class WebviewActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Empty or null means the page titles drive the top bar.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTopBar();
        mTitle = getIntent().getStringExtra(ConstantValue.EXTR_KEY_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            topBar.setMiddleTitle(mTitle);
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs for every page loaded, so the title follows navigation unless a fixed title
                // was passed.
                if (TextUtils.isEmpty(mTitle)) {
                    topBar.setMiddleTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(ConstantValue.EXTR_KEY_URL);
        LogUtils.d("WebviewActivity url=" + url);
        // Without a url extra the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base onDestroy, which then cancels netCall.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
