/*
 * Runs password recovery as two chained requests. findPassword checks the input and sends the
 * phone and SMS code for a token; only on a SUCCESS code does it call resetPassword with that
 * token. The phone and password wait in fields between the two steps. One progress dialog covers
 * both requests: it is dismissed on a non-success code from the first, or on any reply to the
 * second. Null bodies and network failures go to the base activity's onResponse/onFailure.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.CommonUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.ExceptionHandler;
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 找回密码：手机号 + 短信验证码换取token，再用token设置新密码，成功后回到登录
 */
public class ForgetPasswordActivity extends BaseUPlusgoActivity {
    private EditText mInputaccountEdt;
    private EditText mInputcaptchaEdt;
    private EditText mInputpasswordEdt;
    /**
     * Drives the countdown on the get-code text view; it is handed to acquireCaptcha.
     */
    private CountDownOperation mCountDownOperation;
    /**
     * Saved by findPassword so that resetPassword can send the same values after the first request
     * returns.
     */
    private String mPhoneNum;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initTopBar();
        mInputaccountEdt = (EditText) findViewById(R.id.inputaccount_edt);
        mInputcaptchaEdt = (EditText) findViewById(R.id.inputcaptcha_edt);
        mInputpasswordEdt = (EditText) findViewById(R.id.inputpassword_edt);
        mCountDownOperation = new CountDownOperation((TextView) findViewById(R.id.acquireCaptcha_txt));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acquireCaptcha_txt:
                // Requests an SMS code with the "findPassword" purpose. Unlike in findPassword,
                // the phone number is not checked here first.
                NetRequestManager.getInstance().acquireCaptcha(mInputaccountEdt.getText().toString().trim(), "findPassword", mCountDownOperation);
                break;
            case R.id.confirm:
                findPassword();
                break;
        }
    }

    private void findPassword() {
        mPhoneNum = mInputaccountEdt.getText().toString().trim();
        mPassword = mInputpasswordEdt.getText().toString().trim();
        String captcha = mInputcaptchaEdt.getText().toString().trim();
        // The captcha is not checked locally, so an empty code is still sent.
        if (!CommonUtils.isPHONE(mPhoneNum)) {
            CommonUPlusgoUtils.showShortToast(R.string.please_enter_right_phone);
            return;
        }
        // Length is counted after trimming. For example, "  12345 " has 5 chars and is rejected.
        if (mPassword.length() < 6) {
            CommonUPlusgoUtils.showShortToast(R.string.password_too_short);
            return;
        }
        ProgressDialogUtils.showProgressDialog(this, R.string.loading);
        // 第一步：验证码换取找回密码的token
        APIRequest.findPassword1(mPhoneNum, captcha, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("findPassword1 code ===" + response.code());
                ResponseDto responseDto = (ResponseDto) response.body();
                if (responseDto == null) {
                    // A null body, which Retrofit gives for non-2xx replies, goes to the
                    // activity's shared handler.
                    ForgetPasswordActivity.this.onResponse(call, response);
                } else if ("SUCCESS".equals(responseDto.getCode())) {
                    // Unchecked cast: the payload must be a map. If it has no "token" entry, null
                    // is passed to resetPassword. The dialog stays open here because step two
                    // dismisses it.
                    String token = ((Map<String, String>) responseDto.getPayload()).get("token");
                    resetPassword(token);
                } else {
                    ProgressDialogUtils.dismissProgressDialog();
                    ExceptionHandler.toastErrMessage(responseDto.getCode());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ForgetPasswordActivity.this.onFailure(call, t);
            }
        });
    }

    /**
     * 第二步：用token设置新密码
     */
    private void resetPassword(String token) {
        APIRequest.findPassword2(token, mPhoneNum, mPassword, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("findPassword2 code ===" + response.code());
                // Dismissed before the branches, so the dialog closes on success, on an error code
                // or on a null body alike.
                ProgressDialogUtils.dismissProgressDialog();
                ResponseDto responseDto = (ResponseDto) response.body();
                if (responseDto == null) {
                    ForgetPasswordActivity.this.onResponse(call, response);
                } else if ("SUCCESS".equals(responseDto.getCode())) {
                    CommonUPlusgoUtils.showShortToast(R.string.find_password_success);
                    // Opens login and finishes, so pressing back does not return to this screen.
                    forward(LoginActivity.class);
                    finish();
                } else {
                    ExceptionHandler.toastErrMessage(responseDto.getCode());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ForgetPasswordActivity.this.onFailure(call, t);
            }
        });
    }
}
