/*
 * Drives a third-party login through Umeng in two steps: setCurrentLogintype starts OAuth, and on
 * success the inner listener stores the access token, requests the user profile with the same
 * listener and reports the token. When the profile arrives, the listener maps each platform's own
 * keys for WeChat, QQ and Sina into one map with common keys plus the stored token, and passes it
 * to ThirdLoginListener. Errors and cancels are only logged, so the caller gets no callback for
 * them. currentPlatform and accessToken are kept between the two steps, and a new login overwrites
 * them.
 */
package com.miterix.uplusgo.utils;

import android.app.Activity;

import com.miterix.androidhelper.bean.SinaLoginResult;
import com.miterix.androidhelper.utils.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录辅助类
 */
public class ThirdPartLoginOperation {

    private Activity activity;
    private ThirdLoginListener thirdLoginListener;
    //授权时得到的access_token 需要进行存储 以便获取用户信息时使用
    private String accessToken;

    public ThirdPartLoginOperation(Activity activity, ThirdLoginListener thirdLoginListener) {
        this.activity = activity;
        this.thirdLoginListener = thirdLoginListener;
        // One listener instance serves both the authorize and the profile callbacks, so the action
        // code is what tells them apart.
        mAuthListener = new MAuthListener();
        mShareAPI = UMShareAPI.get(activity);
    }

    /**
     * Stores the platform before starting OAuth, because both callbacks report currentPlatform
     * rather than the platform they receive; the results arrive later through MAuthListener.
     */
    public void setCurrentLogintype(SHARE_MEDIA platform) {
        currentPlatform = platform;
        mShareAPI.doOauthVerify(activity, platform, mAuthListener);
    }

    /**分享或者登录使用的类*/
    public UMShareAPI mShareAPI = null;
    /**当前平台 需要持有 登录成功后进行信息获取时使用*/
    public SHARE_MEDIA currentPlatform = null;

    private MAuthListener mAuthListener;

    /**
     * 登录对外的回调接口
     * 授权成功后 回调当前平台 和 access_token
     * 成功获取到第三方信息后 回调当前平台 和 信息map
     */
    public interface ThirdLoginListener {

        public void onCompleteAuthorize(SHARE_MEDIA platform, String accessToken);

        public void onCompleteGetProfile(SHARE_MEDIA platform, HashMap<String, String> thirdInfoMap);

    }

    /**
     * Keys of the map passed to onCompleteGetProfile; type and loginType always carry the same
     * value.
     */
    private static String DATA_type = "type";
    private static String DATA_currentLogintype = "loginType";
    private static String DATA_iconUrl = "iconUrl";
    private static String DATA_userId = "userId";
    private static String DATA_nickName = "nickName";
    private static String DATA_accessToken = "accessToken";

    private class MAuthListener implements UMAuthListener {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (action){
                case UMAuthListener.ACTION_AUTHORIZE:
                    // When authorize returns a null map, nothing happens: no profile request and
                    // no callback.
                    if (data != null) {
                        LogUtils.d("onComplete=ACTION_AUTHORIZE=授权成功");
                        mShareAPI.getPlatformInfo(activity, platform, mAuthListener);
                        if (null != thirdLoginListener) {
                            // The token is kept here because the profile map is built later and
                            // its token comes from this field.
                            accessToken = data.get("access_token");
                            thirdLoginListener.onCompleteAuthorize(currentPlatform, data.get("access_token"));
                        }
                    }
                    break;
                case UMAuthListener.ACTION_GET_PROFILE:
                    LogUtils.d("onComplete=ACTION_GET_PROFILE=获取用户信信息");
                    if (null != data && null != thirdLoginListener) {
                        // A platform other than the three below leaves every field null, but the
                        // map is still built and sent with the stored token.
                        String currentLogintype = null;
                        String headImgurl = null;
                        String userId = null;
                        String nickName = null;
                        switch (platform){
                            case WEIXIN:
                                currentLogintype = "wechat";
                                headImgurl = data.get("headimgurl");
                                userId = data.get("openid");
                                nickName = data.get("nickname");
                                break;
                            case QQ:
                                currentLogintype = "qq";
                                headImgurl = data.get("profile_image_url");
                                userId = data.get("openid");
                                nickName = data.get("screen_name");
                                break;
                            case SINA:
                                currentLogintype = "weibo";
                                // Sina's profile is read through SinaLoginResult instead of direct
                                // map keys, and its id is turned into text by string
                                // concatenation.
                                SinaLoginResult result = SinaLoginResult.transformFromMap(data);
                                headImgurl = result.getProfile_image_url();
                                userId = result.getId() + "";
                                nickName = result.getName();
                                break;
                        }

                        HashMap thirdInfo = new HashMap<String,String>();
                        thirdInfo.put(DATA_type, currentLogintype);
                        thirdInfo.put(DATA_currentLogintype, currentLogintype);
                        thirdInfo.put(DATA_iconUrl, headImgurl);
                        thirdInfo.put(DATA_userId, userId);
                        thirdInfo.put(DATA_nickName, nickName);
                        thirdInfo.put(DATA_accessToken, accessToken);

                        // The platform reported is the one stored by setCurrentLogintype, not the
                        // one in this callback.
                        thirdLoginListener.onCompleteGetProfile(currentPlatform, thirdInfo);
                    }
                    break;
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.d("LoginActivity=授权失败" + action);
            switch (action){
                case UMAuthListener.ACTION_AUTHORIZE:
                    LogUtils.d("onError=ACTION_AUTHORIZE:::::" + action);
                    break;
                case UMAuthListener.ACTION_GET_PROFILE:
                    LogUtils.d("onError=ACTION_GET_PROFILE::::::" + action);
                    break;
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            switch (action){
                case UMAuthListener.ACTION_AUTHORIZE:
                    LogUtils.d("onCancel=ACTION_AUTHORIZE:::::" + action);
                    break;
                case UMAuthListener.ACTION_GET_PROFILE:
                    LogUtils.d("onCancel=ACTION_GET_PROFILE::::::" + action);
                    break;
            }
        }
    }

}
