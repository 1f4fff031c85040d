/*
 * Binds a phone number to the account using a captcha. Two text watchers keep the current phone
 * text, captcha text and their lengths in fields and recompute whether the bind button is enabled.
 * The captcha row asks NetRequestManager for a code, passing a CountDownOperation built on that
 * row. The bind button posts the number and captcha and closes the screen on SUCCESS.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.androidhelper.widget.CommonTopBar;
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

public class BindPhoneNumActivity extends BaseUPlusgoActivity {


    @Bind(R.id.acquireCaptcha_txt)
    TextView acquireCaptchaTxt;
    @Bind(R.id.inputaccount_edt)
    MaterialEditText inputaccountEdt;
    @Bind(R.id.inputpassword_edt)
    MaterialEditText inputcaptchaEdt;
    @Bind(R.id.top_layout)
    CommonTopBar topLayout;
    @Bind(R.id.bind_phone_btn)
    Button bindPhoneBtn;

    /**
     * Null until the phone field is first edited. Both strings are read at click time, so requests
     * send whatever was last typed.
     */
    private String mPhoneNUm;
    private String mCaptcha;
    private CountDownOperation mRefreshCaptchaOperation;
    /**
     * The lengths are kept apart from the strings, so changeButtnState compares them without null
     * checks; both start at 0.
     */
    private int mPhoneNUmLength;
    private int mCaptchaLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phonenum);
        ButterKnife.bind(this);
        onPageStart(R.string.analy_bind_phoneunm);
        initTopBar();
        initData();
        setListener();
    }

    private void initData() {
        // Built here, after ButterKnife.bind, because it needs the bound captcha TextView.
        mRefreshCaptchaOperation = new CountDownOperation(acquireCaptchaTxt);
    }

    private void setListener() {
        // Each watcher updates its own pair of fields and then re-evaluates the button, so after
        // every change to either input the button reflects both.
        inputaccountEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPhoneNUm = s.toString();
                mPhoneNUmLength = s.length();
                LogUtils.d("登录:phoneNUm:" + mPhoneNUm);
                changeButtnState();
            }

        });

        inputcaptchaEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCaptcha = s.toString();
                mCaptchaLength = s.length();
                LogUtils.d("登录:captcha:" + mCaptcha);
                changeButtnState();

            }
        });
    }

    /**
     * Only lengths are checked. 11 or more phone characters and 6 or more captcha characters
     * enable the button: 11 and 5 stays grey and unclickable, while 12 and 6 turns orange and
     * clickable. Before any edit, the button keeps its state from the layout.
     */
    private void changeButtnState() {
        if (mPhoneNUmLength >= 11 && mCaptchaLength >= 6) {
            bindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
            bindPhoneBtn.setClickable(true);
        } else {
            bindPhoneBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
            bindPhoneBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acquireCaptcha_txt:
                // With nothing typed yet, the number sent is null. The bindAccount string and the
                // countdown operation are passed along with it.
                NetRequestManager.getInstance().acquireCaptcha(mPhoneNUm, "bindAccount", mRefreshCaptchaOperation);
                break;
            case R.id.bind_phone_btn:
                bindPhoneNum();
                break;
        }
    }

    /**
     * No progress dialog is shown. SUCCESS closes the screen, and when it was opened from
     * AccountSecurityActivity, that screen's onResume reloads the new number. A network failure
     * shows the network toast, and a null body is ignored.
     */
    private void bindPhoneNum() {
        APIRequest.bindPhoneNum(mPhoneNUm, mCaptcha, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("bindPhoneNum code ===" + response.code());
                ResponseDto body = (ResponseDto) response.body();
                if (body != null) {
                    String code = body.getCode();
                    LogUtils.d("bindPhoneNum onResponse code===" + code);
                    if ("SUCCESS".equals(body.getCode())) {
                        CommonUPlusgoUtils.showShortToast(R.string.bind_success);
                        finish();
                    } else {
                        ExceptionHandler.toastErrMessage(code);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtils.d("bindPhoneNum onFailure ===" + t.toString());
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the analytics page opened in onCreate with the same string resource.
        onPageEnd(R.string.analy_bind_phoneunm);
    }


}
