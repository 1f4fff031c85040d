/*
 * First rebind screen: it shows the current phone number, requests a captcha without sending any
 * number, and checks the captcha the user enters. initData prefills the number from the
 * "currentPhoneNum" extra and creates a countdown on the captcha text. The watcher in setListener
 * makes the button clickable once the captcha has six characters. A click on the captcha text
 * calls reBindPhoneNum1. A click on the button calls reBindPhoneNum2, whose success payload
 * supplies the bindToken passed on to RebindPhoneNum2Activity.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.ExceptionHandler;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.callback.MTextWatcher;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description： 重新绑定手机号：1，验证码（原手机号），获取验证码
 */
public class RebindPhoneNumActivity extends BaseUPlusgoActivity {


    @Bind(R.id.inputaccount_edt)
    MaterialEditText inputaccountEdt;
    @Bind(R.id.inputpassword_edt)
    MaterialEditText inputcaptchadEdt;
    @Bind(R.id.acquireCaptcha_txt)
    TextView acquireCaptchaTxt;
    @Bind(R.id.rebind_phone_btn)
    Button rebindPhoneBtn;


    /**
     * Countdown on acquireCaptchaTxt. It starts before each code request and stops when the
     * request fails or returns a code other than SUCCESS.
     */
    private CountDownOperation refreshCaptchaOperation;
    private String captcha;
    private String currentPhoneNum;
    private String bindToken;//重新绑定手机号：获取的bindToken


    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phonenum);
        ButterKnife.bind(this);
        initTopBar();
        initData();
        setListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acquireCaptcha_txt:
                reBindPhoneNum1();
                break;
            case R.id.rebind_phone_btn:
                LogUtils.d("rebind_phone_btn");
                reBindPhoneNum2(captcha);//跳转到重新绑定手机号，验证码，下一步界面
                break;
        }
    }


    private void initData() {
        refreshCaptchaOperation = new CountDownOperation(acquireCaptchaTxt);
        intent = getIntent();
        currentPhoneNum = intent.getStringExtra("currentPhoneNum");
        // A missing extra gives null and leaves the field empty. The prefilled text is for display
        // only, because no request on this screen reads the number field.
        inputaccountEdt.setText(currentPhoneNum);
    }

    private void setListener() {
        inputcaptchadEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                captcha = s.toString();
                LogUtils.d("登录:captcha length:" + s.length());
                // Six characters is the threshold: "12345" keeps the button grey and unclickable,
                // while "123456" or longer turns it orange and clickable.
                if (s.length() < 6) {
                    rebindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
                    rebindPhoneBtn.setClickable(false);
                } else {
                    rebindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
                    rebindPhoneBtn.setClickable(true);
                }

            }
        });
    }


    /**
     * 重新绑定手机，获取手机验证码（原手机号）
     */
    private void reBindPhoneNum1() {
        LogUtils.d("重新绑定手机获取验证码acquireCaptcha");
        // The countdown starts before the request and stops when no code was sent. No number is
        // passed, unlike the request on the next screen.
        refreshCaptchaOperation.startCountDown();
        APIRequest.reBindPhoneNum1(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseDto responseDto = (ResponseDto) response.body();
                // A null body, which Retrofit returns for unsuccessful HTTP statuses, is handled
                // like a failure code: the countdown stops and the null code goes to
                // ExceptionHandler.
                String code = responseDto == null ? null : responseDto.getCode();
                if (!"SUCCESS".equals(code)) {
                    refreshCaptchaOperation.stopCountDown();
                    ExceptionHandler.toastErrMessage(code);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                refreshCaptchaOperation.stopCountDown();
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }


    /**
     * 重新绑定手机验证码，下一步
     *
     * @param captcha
     */
    private void reBindPhoneNum2(String captcha) {
        LogUtils.d("重新绑定手机获取验证码 reBindPhoneNum2");
        APIRequest.reBindPhoneNum2(captcha, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("reBindPhoneNum2 code ===" + response.code());
                // A 500 status gets its own rebind-failure toast. Other unsuccessful statuses have
                // a null body and end without any message.
                if (response.code() == 500) {
                    CommonUPlusgoUtils.showShortToast(R.string.rebind_phonenum_fail);
                } else {
                    ResponseDto<Map<String, String>> responseDto = (ResponseDto<Map<String, String>>) response.body();
                    if (responseDto != null) {
                        if (responseDto.getCode().equals("SUCCESS")) {
                            // The token arrives in the payload map under "bindToken". If it is
                            // missing, nothing further happens and the user stays on this screen.
                            bindToken = responseDto.getPayload().get("bindToken");
                            if (bindToken != null) {
                                LogUtils.d("reBindPhoneNum2 onResponse =bindToken==");
                                // This extra key must match the key
                                // RebindPhoneNum2Activity.initData reads. finish removes this
                                // screen, so Back from the next step does not return here.
                                forward(RebindPhoneNum2Activity.class, "rebind_phonenum_bindtoken", bindToken);
                                finish();
                            }
                        } else {
                            ExceptionHandler.toastErrMessage(responseDto.getCode());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure is only logged; no toast is shown, and the button keeps its
                // current state for another try.
                LogUtils.d("reBindPhoneNum2 onFailure ===" + t.toString());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
