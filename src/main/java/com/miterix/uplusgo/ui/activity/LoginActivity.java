/*
 * Runs the login screen. A verification-code fragment and a password fragment are swapped into one
 * container, and the screen opens on the verification one. For third-party login, loginByThird
 * records an analytics event and passes the platform to ThirdPartLoginOperation. When that
 * listener delivers the profile map, loginThird shows a progress dialog and posts the profile to
 * the server, with this activity as the Retrofit callback. onResponse stores the tokens and opens
 * MainActivity. onActivityResult has to pass results on to the share API so the third-party
 * authorization can finish.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.LoginDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.fragment.LoginByPasswordFragment;
import com.miterix.uplusgo.ui.fragment.LoginByValidateFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.ThirdPartLoginOperation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录
 * <p/>
 * 包含：{@link LoginByPasswordFragment}和{@link LoginByValidateFragment}两子切换
 */
public class LoginActivity extends BaseUPlusgoActivity {
    /**
     * Each tag is used both as the fragment tag and as the back-stack entry name in go2Fragment.
     */
    public final static String TAG_LOGIN_PASSWORD = "PASSWORD";
    public final static String TAG_LOGIN_VALIDATE = "VALIDATE";

    /**
     * Assigned in onCreate just before the first go2ValidateFragment call, so the go2 methods
     * depend on onCreate having run.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private LoginByPasswordFragment passwordFragment;
    private LoginByValidateFragment validateFragment;
    private ThirdPartLoginOperation thirdPartLoginOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTopBar();
        manager = getFragmentManager();
        validateFragment = new LoginByValidateFragment();
        passwordFragment = new LoginByPasswordFragment();
        go2ValidateFragment();
        thirdPartLoginOperation = new ThirdPartLoginOperation(this, new ThirdPartLoginOperation.ThirdLoginListener() {
            @Override
            public void onCompleteAuthorize(SHARE_MEDIA platform, String access_token) {

            }

            @Override
            public void onCompleteGetProfile(SHARE_MEDIA platform, HashMap<String, String> map) {
                // HashMap.get returns null for any key the listener did not fill, and that null is
                // passed on to the server request unchanged.
                String logintype = map.get("loginType");
                String iconUrl = map.get("iconUrl");
                String userId = map.get("userId");
                String nickName = map.get("nickName");
                String accessToken = map.get("accessToken");
                LogUtils.d("LoginActivity onCompleteGetProfile" + "\n iconUrl= " + iconUrl + " \n,userId" + userId + " \n,nickName" + nickName);
                loginThird(logintype, iconUrl, userId, nickName, accessToken);
            }
        });
    }

    /**
     * 切换fragment
     */
    protected void go2Fragment(FragmentManager manager, BaseUPlusgoFragment currentFra, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.mlogin_contain_fl, currentFra, tag);
        // Every switch adds a back-stack entry, but onBackPressed finishes the activity, so the
        // Back key never pops these entries.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public void go2ValidateFragment() {
        go2Fragment(manager, validateFragment, TAG_LOGIN_VALIDATE);
    }

    public void go2PasswordFragment() {
        go2Fragment(manager, passwordFragment, TAG_LOGIN_PASSWORD);
    }

    /**
     * 第三方登录
     */
    private void loginThird(String logintype, String iconUrl, String userId, String nickName, String thirdToken) {
        // The dialog is shown before the asynchronous request so the user sees loading while
        // onResponse is pending.
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        APIRequest.thirdLogin(logintype, iconUrl, userId, nickName, thirdToken, this);
    }


    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        LogUtils.d("第三方登录成功：code ：" + response.code());
        // Only status 500 is reported as a login timeout. For any other non-2xx code, Retrofit
        // returns a null body, so the null check below makes the response silently do nothing.
        if (500 == response.code()) {
            CommonUPlusgoUtils.showShortToast(R.string.login_timeout);
        } else {
            LoginDto loginDto = (LoginDto) response.body();
            if (loginDto != null) {
                // The token is stored with its scheme prefix, so an access token "abc" becomes
                // "Bearer abc". The refresh token is stored without a prefix.
                GlobalParameter.loginedToken = "Bearer " + loginDto.getAccess_token();
                CommonUPlusgoUtils.putSPString("logined_token", GlobalParameter.loginedToken);
                CommonUPlusgoUtils.putSPString("refresh_token", loginDto.getRefresh_token());
                turn2MainActivity();
            }
        }
    }

    public void turn2MainActivity() {
        forward(MainActivity.class);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The third-party SDK gets its authorization result only through this forwarding, so
        // removing it stops the profile callback from arriving.
        thirdPartLoginOperation.mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录
     */
    public void loginByThird(SHARE_MEDIA platform) {
        // Only QQ, WEIXIN and SINA log an event. Any other platform skips logging but still starts
        // the login below.
        switch (platform) {
            case QQ:
                onEvent(R.string.analy_qq_login, -1, null);
                break;
            case WEIXIN:
                onEvent(R.string.analy_weichat_login, -1, null);
                break;
            case SINA:
                onEvent(R.string.analy_weibo_login, -1, null);
                break;
        }
        thirdPartLoginOperation.setCurrentLogintype(platform);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen instead of popping the fragment back stack.
        finish();
    }
}
