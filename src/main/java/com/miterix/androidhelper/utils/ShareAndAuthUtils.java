package com.miterix.androidhelper.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享和授权工具类
 */
public class ShareAndAuthUtils {
    /**
     * 分享
     *
     * @param act      所属Activity
     * @param text     分享文字
     * @param umImage  分享图片
     * @param listener 分享回调
     */
    public static void share(Activity act, String text, UMImage umImage, UMShareListener listener, SHARE_MEDIA... share_media) {
        // A null image is replaced by a fixed remote image, so the share panel always has media
        // attached.
        if (umImage == null)
            umImage = new UMImage(act, "http://www.umeng.com/images/pic/social/integrated_3.png");
        // The varargs platforms become the panel's display list, and the listener receives the
        // share result.
        new ShareAction(act).setDisplayList(share_media)
                .withText(text)
                .withMedia(umImage)
                .setCallback(listener)
                .open();
    }

    /**
     * 授权
     *
     * @param act      所属Activity
     * @param platform 授权平台
     * @param listener 授权回调
     */
    public static void auth(Activity act, SHARE_MEDIA platform, UMAuthListener listener) {
        // Both auth and deleteAuth go through the UMShareAPI instance for the given Activity.
        UMShareAPI mShareAPI = UMShareAPI.get(act);
        mShareAPI.doOauthVerify(act, platform, listener);
    }

    /**
     * 删除授权
     *
     * @param act      所属Activity
     * @param platform 授权平台
     * @param listener 删除授权回调
     */
    public static void deleteAuth(Activity act, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI mShareAPI = UMShareAPI.get(act);
        mShareAPI.deleteOauth(act, platform, listener);
    }
}
