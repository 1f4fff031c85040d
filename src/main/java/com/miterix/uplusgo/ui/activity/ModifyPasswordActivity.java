/*
 * Screen for changing the account password. Three text watchers copy each field's text and length
 * into instance fields as the user types. The two new-password watchers then recompute whether the
 * confirm button is clickable, which needs at least six characters in each field. A confirm click
 * compares the two new passwords and, if they are equal, sends the old and new ones to the API
 * with this activity as callback. onResponse and onFailure then report the outcome.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPasswordActivity extends BaseUPlusgoActivity {

    @Bind(R.id.inputaccount_edt)
    MaterialEditText inputOldPasswordEdt;
    @Bind(R.id.inputpassword_edt)
    MaterialEditText inputNewPassword1Edt;
    @Bind(R.id.inputpassword_confim_edt)
    MaterialEditText inputNewPassword2Edt;
    @Bind(R.id.confirm)
    Button confirmBtn;


    /**
     * Each stays null until its field's watcher first fires, so an untouched old-password field is
     * passed to the API as null.
     */
    private String oldPassword, newPassword1, newPassword2;
    /**
     * Only the two new-password lengths feed changeButtnState; the old-password length never
     * affects the button.
     */
    private int oldPasswordLength, newPassword1Length, newPassword2length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        onPageStart(R.string.analy_modify_pwd);
        initTopBar();
        initData();
        setListener();
    }

    private void initData() {

    }

    private void setListener() {
        inputOldPasswordEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                oldPassword = s.toString();
                oldPasswordLength = s.length();
                LogUtils.d("oldPassword length:" + oldPasswordLength);
                }
        });
        inputNewPassword1Edt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                newPassword1 = s.toString();
                newPassword1Length =s.length();
                LogUtils.d("newPassword1 length:" + newPassword1Length);
                // Re-evaluated after every edit so the button follows the current lengths. For
                // example, lengths 6 and 5 leave it grey and unclickable.
                changeButtnState();

            }
        });

        inputNewPassword2Edt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                newPassword2 = s.toString();
                newPassword2length=s.length();
                LogUtils.d("newPassword2 length:" + newPassword2length);
                changeButtnState();

            }
        });
    }

    /**
     * Only the lengths are checked here; whether the two entries match is checked later, in
     * modifyPassword.
     */
    private void changeButtnState() {
        if (newPassword1Length>=6 && newPassword2length>=6) {
            confirmBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
            confirmBtn.setClickable(true);
        } else {
            confirmBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
            confirmBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm id is handled; any other id falls through the switch without effect.
        switch (v.getId()) {
            case R.id.confirm:
                modifyPassword();
                break;
        }
    }

    private void modifyPassword() {
        // TextUtils.equals compares content and treats two nulls as equal. For example, "abc123"
        // against "abc124" shows the toast and sends no request.
        if (!TextUtils.equals(newPassword1, newPassword2)) {
            CommonUPlusgoUtils.showShortToast(R.string.twice_pwd_not_sample);
        } else {
            // Passing this means onResponse or onFailure below receives the result.
            APIRequest.modifyPassword(oldPassword, newPassword1, this);
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        LogUtils.d("modifyPassword code ===" + response.code());
        ResponseDto body = (ResponseDto) response.body();
        // Retrofit leaves the body null for unsuccessful HTTP codes, so such responses end here
        // after logging.
        if (null != body) {
            LogUtils.d("modifyPassword onResponse ===" + body.getCode());

            // Only the exact code "SUCCESS" closes the screen. Any other code is handed to
            // ExceptionHandler to show a message.
            if ("SUCCESS".equals(body.getCode())) {
                CommonUPlusgoUtils.showShortToast(R.string.modify_pwd_success);
                finish();
            } else {
                LogUtils.d(body.getCode());
                ExceptionHandler.toastErrMessage(body.getCode());
            }
        }
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        LogUtils.d("modifyPassword onFailure Throwable === " + t.toString());
        // The throwable's text, not a server code, is passed to the same error toaster.
        ExceptionHandler.toastErrMessage(t.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onPageStart call in onCreate, using the same string id.
        onPageEnd(R.string.analy_modify_pwd);

    }
}
