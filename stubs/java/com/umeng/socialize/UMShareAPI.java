// Stand-in for the Umeng social SDK's sign-in entry (com.umeng.socialize.UMShareAPI).
// No platform app is present here: the account a platform signs in with is read from the
// stand-in's settings file stubs/umeng.properties (keys <qq|wechat|sina>.uid, .name, .iconurl,
// .accesstoken), and the answers come later on the main thread, as the real service's do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    private static final String SETTINGS_FILE = "stubs/umeng.properties";
    private static UMShareAPI sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Authorises the app on the platform; answers with the account's access_token. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Reads the signed-in account's profile, in the keys that platform uses. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Sign-in here opens no platform screen, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, action, new IllegalStateException(platform + " has no app key"));
                    return;
                }
                Properties account;
                try {
                    account = loadSettings();
                } catch (Exception e) {
                    listener.onError(platform, action, e);
                    return;
                }
                String prefix = platform == SHARE_MEDIA.WEIXIN ? "wechat" : platform == SHARE_MEDIA.QQ ? "qq" : "sina";
                String uid = account.getProperty(prefix + ".uid");
                String token = account.getProperty(prefix + ".accesstoken");
                if (uid == null || token == null) {
                    listener.onError(platform, action, new IllegalStateException("no " + prefix + " account in " + SETTINGS_FILE));
                    return;
                }
                String name = account.getProperty(prefix + ".name");
                String iconUrl = account.getProperty(prefix + ".iconurl");
                Map<String, String> data = new HashMap<String, String>();
                if (action == UMAuthListener.ACTION_AUTHORIZE) {
                    data.put("access_token", token);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    data.put("openid", uid);
                    data.put("nickname", name);
                    data.put("headimgurl", iconUrl);
                } else if (platform == SHARE_MEDIA.QQ) {
                    data.put("openid", uid);
                    data.put("screen_name", name);
                    data.put("profile_image_url", iconUrl);
                } else {
                    // Weibo hands its user as JSON under "result".
                    JsonObject user = new JsonObject();
                    if (uid.matches("\\d+")) {
                        user.addProperty("id", Long.valueOf(uid));
                    } else {
                        user.addProperty("id", uid);
                    }
                    user.addProperty("name", name);
                    user.addProperty("profile_image_url", iconUrl);
                    data.put("result", user.toString());
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static Properties loadSettings() throws Exception {
        Properties properties = new Properties();
        Reader reader = new InputStreamReader(new FileInputStream(SETTINGS_FILE), "UTF-8");
        try {
            properties.load(reader);
        } finally {
            reader.close();
        }
        return properties;
    }
}
