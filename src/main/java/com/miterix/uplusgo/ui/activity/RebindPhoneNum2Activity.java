/*
 * Second rebind screen: the user types a phone number and a captcha, and a server call finishes
 * the rebind using the bindToken handed over by RebindPhoneNumActivity. onCreate binds the views.
 * initData then reads the token and creates the countdown on the captcha text, and setListener
 * attaches the input watchers. Each watcher stores its input's text and length and calls
 * changeButtnState, which makes the submit button clickable only when both lengths reach their
 * minimums. A click on the captcha text requests a code for the typed number, and a click on the
 * button runs reBindPhoneNum3, which opens MainActivity on success.
 */
package com.miterix.uplusgo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.callback.MTextWatcher;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description： 重新绑定手机号，验证码，下一步
 */
public class RebindPhoneNum2Activity extends BaseUPlusgoActivity {


    @Bind(R.id.acquireCaptcha_txt)
    TextView acquireCaptchaTxt;
    @Bind(R.id.inputaccount_edt)
    MaterialEditText inputaccountEdt;
    @Bind(R.id.inputpassword_edt)
    MaterialEditText inputcaptchaEdt;
    @Bind(R.id.bind_phone_btn)
    Button bindPhoneBtn;

    /**
     * Text and lengths copied from the two inputs by the watchers in setListener. They stay null
     * and 0 until the user types in each input.
     */
    private String phoneNUm;
    private String captcha;
    private int phoneNUmLength;
    private int captchaLength;
    /**
     * Countdown attached to acquireCaptchaTxt. It is created in initData and passed to the captcha
     * request in onClick.
     */
    private CountDownOperation refreshCaptchaOperation;
    /**
     * Read from the "rebind_phonenum_bindtoken" extra, which RebindPhoneNumActivity sets after its
     * captcha check succeeds, and sent unchanged with the final request.
     */
    private String bindToken;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phonenum2);
        // Must follow setContentView so the lookups find the layout's views. It must also come
        // before initData, which hands acquireCaptchaTxt to the countdown.
        ButterKnife.bind(this);
        initTopBar();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        refreshCaptchaOperation = new CountDownOperation(acquireCaptchaTxt);
        intent = getIntent();
        // Null when the screen starts without this extra. The value is passed as is to
        // reBindPhoneNum3.
        bindToken =  intent.getStringExtra("rebind_phonenum_bindtoken");
    }

    private void setListener() {
        inputaccountEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneNUm = s.toString();
                phoneNUmLength = s.length();
                LogUtils.d("登录:phoneNUm:" + phoneNUm);
                changeButtnState();
            }
        });
        inputcaptchaEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                captcha = s.toString();
                captchaLength = s.length();
                LogUtils.d("登录:captcha length:" + captchaLength);
                changeButtnState();
            }
        });
    }

    /**
     * 设置按钮的状态
     */
    private void changeButtnState() {
        // Only minimum lengths are checked. An 11-character number with a 5-character captcha
        // stays grey and unclickable, while 11 and 6, or anything longer, turns the button orange
        // and clickable.
        if(phoneNUmLength>=11 && captchaLength>=6){
            bindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
            bindPhoneBtn.setClickable(true);
        }else{
            bindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
            bindPhoneBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acquireCaptcha_txt:
                // Sends whatever number is typed at the moment of the click, together with the
                // "reBindAccount" argument, and lets the request manager drive
                // refreshCaptchaOperation.
                NetRequestManager.getInstance().acquireCaptcha(phoneNUm, "reBindAccount", refreshCaptchaOperation);
                break;
            case R.id.bind_phone_btn:
                LogUtils.d("reBindPhoneNum3 bind_phone_btn ");
                // The button becomes clickable only after changeButtnState has seen both minimum
                // lengths, so these arguments are the watchers' latest text.
                reBindPhoneNum3(phoneNUm, bindToken, captcha);
                break;
        }
    }

    /**
     * 重新绑定手机验证码，下一步
     * @param phoneNum
     * @param token
     * @param captcha
     */
    private void reBindPhoneNum3(String phoneNum, String token, String captcha) {
        LogUtils.d("重新绑定手机获取验证码 reBindPhoneNum3");

        APIRequest.reBindPhoneNum3(phoneNum,token, captcha,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("reBindPhoneNum3 code ===" + response.code());
                // A 500 status gets a generic rebind-failure toast. Retrofit returns a null body
                // for other unsuccessful statuses, so those end without any message.
                if(response.code() == 500){
                    CommonUPlusgoUtils.showShortToast(R.string.rebind_phonenum_fail);
                }else{
                    ResponseDto responseDto = (ResponseDto) response.body();
                    if (responseDto != null) {
                        // On success the flow ends here: MainActivity opens and finish removes
                        // this screen. Any other code is reported through ExceptionHandler.
                        if (responseDto.getCode().equals("SUCCESS")) {
                            LogUtils.d("reBindPhoneNum3 onResponse =bindToken==");
                            forward(MainActivity.class);
                            finish();
                        } else {
                            ExceptionHandler.toastErrMessage(responseDto.getCode());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("reBindPhoneNum3 onFailure ===" + t.toString());
                // Reached when no HTTP response arrives at all, for example when there is no
                // connection, so the user is asked to check the network.
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });

    }


    private void acquireCaptcha() {
        LogUtils.d("获取验证码acquireCaptcha");
        if (TextUtils.isEmpty(phoneNUm)) {
            CommonUPlusgoUtils.showShortToast(R.string.account_donot_empty);
            return;
        }else{
            refreshCaptchaOperation.startCountDown();
            APIRequest.acquireCaptcha(phoneNUm,"reBindAccount",new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ResponseDto<String> responseDto = (ResponseDto<String>) response.body();
                    if (responseDto != null && "SUCCESS".equals(responseDto.getCode())) {
                        LogUtils.d("获取验证码成功");
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogUtils.d("获取验证码失败：" + t.toString());
                }
            });
        }
    }

}
