/*
 * On creation, starts sound reception through the base class's MIT2Receive and then waits for
 * MIT2ReceiveComplete. When a non-null result arrives, its "value1" entry is opened in
 * WebviewActivity only if it is an http or https URL. The activity then finishes whether or not a
 * page was opened.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miterix.androidhelper.ui.activity.SoundBaseActivity;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.uplusgo.R;

import java.util.HashMap;

public class SoundReceiveActivity extends SoundBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_receive);
        initView();
    }

    public void initView(){
        MIT2Receive();
    }

    @Override
    public void MIT2ReceiveComplete(HashMap<String, String> hashMap){
        // A null map neither opens a page nor finishes, so the screen stays open.
        if (hashMap != null) {
            String url = hashMap.get("value1");

            if (isWebUrl(url)) {
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }

            finish();
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
