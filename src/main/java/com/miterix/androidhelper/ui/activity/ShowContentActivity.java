/*
 * Shows one string from the starting intent in a TextView below the common top bar.
 */
package com.miterix.androidhelper.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.common.ConstantValue;

/**
 * 显示文字内容 (the text under the extra ConstantValue.CONTENT).
 */
public class ShowContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_content);
        initTopBar();
        TextView contentTxt = (TextView) findViewById(R.id.content_txt);
        // A missing extra gives null, which the TextView shows as empty text.
        contentTxt.setText(getIntent().getStringExtra(ConstantValue.CONTENT));
    }
}
