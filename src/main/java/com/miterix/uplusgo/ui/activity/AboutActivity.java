/*
 * Shows the app's version: onCreate reads the versionName of the app's own package from the
 * PackageManager and fills it into the about_version string.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseUPlusgoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTopBar();
        TextView versionTxt = (TextView) findViewById(R.id.version_txt);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTxt.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the error is only logged, and the text view keeps whatever
            // text its layout gives it.
            LogUtils.e("AboutActivity", "versionName", e);
        }
    }
}
