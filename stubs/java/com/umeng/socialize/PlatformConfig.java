// Stand-in for the Umeng social SDK's app-key registry (com.umeng.socialize.PlatformConfig):
// keeps the key each platform was configured with; UMShareAPI signs in only on configured ones.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> sAppKeys = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        sAppKeys.put(SHARE_MEDIA.WEIXIN, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        sAppKeys.put(SHARE_MEDIA.QQ, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sAppKeys.put(SHARE_MEDIA.SINA, appKey);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        return sAppKeys.get(platform) != null;
    }
}
