/*
 * Shows which phone number and which QQ, Weibo and WeChat accounts are bound to the user, and lets
 * the user bind or change them. Each onResume requests the bind info. The response fills the
 * labels and records the phone number, which decides whether password change is shown and which
 * phone screen a tap opens. Tapping a third-party row selects the platform on a
 * ThirdPartLoginOperation created in initData. Its profile callback posts the profile to the bind
 * API and, on success, requests the bind info again so the labels refresh.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.ExceptionHandler;
import com.miterix.uplusgo.api.receivedto.BindAccountInfoModel;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.ThirdPartLoginOperation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSecurityActivity extends BaseUPlusgoActivity {


    @Bind(R.id.phonenum_info_txt)
    TextView mPhonenumInfoTxt;
    @Bind(R.id.bindqq_info_txt)
    TextView mBindqqInfoTxt;
    @Bind(R.id.bindweibo_info_txt)
    TextView mBindweiboInfoTxt;
    @Bind(R.id.bind_weichat_info_txt)
    TextView mBindWeichatInfoTxt;
    @Bind(R.id.modify_password_rl)
    RelativeLayout modifyPasswordRl;
    /**
     * Created once in initData and used by onClick, onActivityResult and the profile callback;
     * onActivityResult relies on it having been set during onCreate.
     */
    private ThirdPartLoginOperation mThirdPartLoginOperation;
    /**
     * Null until a response reports a mobile number, and set again on each response; onClick uses
     * it to choose between rebinding and first binding.
     */
    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        onPageStart(R.string.analy_account_save);
        initTopBar();
        initData();

    }

    private void initData() {
        mThirdPartLoginOperation = new ThirdPartLoginOperation(this, new ThirdPartLoginOperation.ThirdLoginListener() {
            @Override
            public void onCompleteAuthorize(SHARE_MEDIA share_media, String token) {
            }

            // Binding starts before the analytics event. A platform other than QQ, WeChat or Sina
            // still binds but records no event.
            @Override
            public void onCompleteGetProfile(SHARE_MEDIA share_media, HashMap<String, String> map) {
                LogUtils.d("AccountSecurityActivity onCompleteGetProfile\n iconUrl=" + map.get("iconUrl") + " \n,userId=" + map.get("userId") + " \n,nickName=" + map.get("nickName"));
                bindThirdAccount(map);
                switch (share_media) {
                    case QQ:
                        onEvent(R.string.analy_bind_qq, -1, null);
                        break;
                    case WEIXIN:
                        onEvent(R.string.analy_bind_weichat, -1, null);
                        break;
                    case SINA:
                        onEvent(R.string.analy_bind_weibo, -1, null);
                        break;
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the helper's share API so a third-party authorization that
        // returns through onActivityResult can complete.
        mThirdPartLoginOperation.mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the labels whenever the screen comes
        // back to the front, such as after a bind or rebind screen closes.
        getBindAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_account_save);
    }

    private void getBindAccountInfo() {
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        APIRequest.getBindAccountInfo(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        LogUtils.d("getBindAccountInfo code ===" + response.code());
        // The cast assumes the body holds bind-account info. A null body or payload leaves every
        // label as it was.
        ResponseDto<BindAccountInfoModel> body = (ResponseDto) response.body();
        if (body != null && body.getPayload() != null) {
            LogUtils.d("getBindAccountInfo onResponse ===" + body.getPayload().toString());
            BindAccountInfoModel payload = body.getPayload();
            inflateViewByData(payload);
        }
    }

    private void inflateViewByData(BindAccountInfoModel payload) {
        // Each account entry is looked up by a fixed key. A missing entry leaves that label's
        // existing text unchanged, so no label is ever cleared to blank here.
        Map<String, BindAccountInfoModel.ThirdAccountInfoModel> thirdAccounts = payload.getThirdAccounts();
        BindAccountInfoModel.ThirdAccountInfoModel wechat = thirdAccounts.get("wechat");
        BindAccountInfoModel.ThirdAccountInfoModel weibo = thirdAccounts.get("weibo");
        BindAccountInfoModel.ThirdAccountInfoModel qq = thirdAccounts.get("qq");
        // Stored in the field as well as shown, since onClick routes the phone row by it.
        mPhoneNum = payload.getMobile();
        if (mPhoneNum != null) {
            mPhonenumInfoTxt.setText(mPhoneNum);
            modifyPasswordRl.setVisibility(View.VISIBLE);
        } else {
            modifyPasswordRl.setVisibility(View.GONE);//当手机号码未绑定的时候，不能够设置密码
        }
        if (wechat != null) {
            mBindWeichatInfoTxt.setText(wechat.getNickName());
        }
        if (weibo != null) {
            mBindweiboInfoTxt.setText(weibo.getNickName());
        }
        if (qq != null) {
            mBindqqInfoTxt.setText(qq.getNickName());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonenum_rl:
                // With a known number, the rebind screen gets it as the currentPhoneNum extra;
                // with none, the plain bind screen opens.
                if (mPhoneNum != null) {
                    forward(RebindPhoneNumActivity.class, "currentPhoneNum", mPhoneNum);
                } else {
                    forward(BindPhoneNumActivity.class);
                }
                break;
            case R.id.modify_password_rl:
                forward(ModifyPasswordActivity.class);
                break;
            case R.id.bind_qq_rl:
                LogUtils.d("bind_qq");
                // Only selects the platform on the helper; the bind request itself is sent from
                // the onCompleteGetProfile callback set up in initData.
                mThirdPartLoginOperation.setCurrentLogintype(SHARE_MEDIA.QQ);
                break;
            case R.id.bind_weibo_rl:
                LogUtils.d("bind_weibo");
                mThirdPartLoginOperation.setCurrentLogintype(SHARE_MEDIA.SINA);
                break;
            case R.id.bind_weichat_rl:
                LogUtils.d("bind_weichat");
                mThirdPartLoginOperation.setCurrentLogintype(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void bindThirdAccount(HashMap<String, String> map) {
        LogUtils.d("bindThirdAccount");
        // Adds bindType=thirdBind to the profile map itself, so the caller's map changes too, and
        // passes the whole map as the request parameters.
        map.put("bindType", "thirdBind");
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        APIRequest.bindThirdAccount(map, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is dismissed before the body is read, so a null body just closes it
                // with no message.
                ProgressDialogUtils.dismissProgressDialog();
                ResponseDto body = (ResponseDto) response.body();
                if (body != null) {
                    if ("SUCCESS".equals(body.getCode())) {
                        LogUtils.d("bindThirdAccount SUCCESS");
                        CommonUPlusgoUtils.showShortToast(R.string.bind_success);
                        // Success triggers a fresh bind-info request, which shows a new loading
                        // dialog and refills the labels through this activity's onResponse.
                        getBindAccountInfo();
                    } else {
                        LogUtils.d("bindThirdAccount " + body.getCode());
                        ExceptionHandler.toastErrMessage(body.getCode());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("bindThirdAccount onFailure");
                ProgressDialogUtils.dismissProgressDialog();
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }

}
