/*
 * Phone-and-password login screen. It tracks the lengths of the account and password fields so the
 * login button is enabled only when both are long enough. On tap it checks the agreement flag and
 * the phone format, then sends the login request with this fragment as the callback. onResponse
 * saves the bearer and refresh tokens and hands control to the host LoginActivity, which also
 * handles social login, switching to SMS login and the forgot-password screen. initView must run
 * before setListener, because the listeners are attached to the views that initView looks up.
 */
package com.miterix.uplusgo.ui.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.ui.activity.WebviewActivity;
import com.miterix.androidhelper.utils.CommonUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.APIRequest;
import com.miterix.uplusgo.api.receivedto.LoginDto;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.callback.MTextWatcher;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.ForgetPasswordActivity;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Response;

public class LoginByPasswordFragment extends BaseUPlusgoFragment implements View.OnClickListener {

    private MaterialEditText mInputaccount;
    private MaterialEditText mInputpassword;
    private Button mLoginBtn;
    private CheckBox mChekAgree;
    private ImageView mLoginByQQ;
    private ImageView mLoginByWeichat;
    private ImageView mLoginByWeibo;
    private TextView mLoginByValidateTxt;
    private TextView mForgetPwdTxt;
    private TextView mProtcoTxt;
    private String mAccount;
    private String mPassword;
    /**
     * Set by the text watchers on every edit; both lengths count the untrimmed text, so spaces
     * count toward the minimums checked in changeButtnState.
     */
    private int mAccountLength;
    private int mPasswordLength;
    /**
     * Host activity, cast in initView, so attaching this fragment to any other activity throws
     * there; all navigation and social login goes through it.
     */
    private LoginActivity mActivity;

    /**
     * Starts true, so login is allowed until the agreement box is unchecked; only the checkbox
     * listener changes it afterwards.
     */
    private boolean isAgreeProctro = true;

    @Override
    protected int setmResource() {
        return R.layout.fragment_login_password;
    }

    @Override
    protected void setListener() {
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        mLoginByQQ.setOnClickListener(this);
        mLoginByWeibo.setOnClickListener(this);
        mLoginByWeichat.setOnClickListener(this);
        mLoginByValidateTxt.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPwdTxt.setOnClickListener(this);
        mProtcoTxt.setOnClickListener(this);

        // Each edit recomputes the button state from both stored lengths, so a change in one field
        // is judged against the other field's last known length.
        mInputaccount.addTextChangedListener(new MTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                mAccountLength=s.length();
                changeButtnState();
            }
        });
        mInputpassword.addTextChangedListener(new MTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                mPasswordLength=s.length();
                LogUtils.d("登录:mPasswordLength:" + mPasswordLength);
                changeButtnState();
            }
        });
        mChekAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeProctro = isChecked;
            }
        });
    }

    /**
     * 改变登录按钮状态
     */
    private void changeButtnState() {
        // Needs a non-empty account and a password of at least 6 characters: account length 3 with
        // password length 5 stays grey and disabled, while password length 6 turns the button
        // orange and enables it.
        if(mAccountLength==0||mPasswordLength<6){
            mLoginBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
            mLoginBtn.setEnabled(false);
            mLoginBtn.setClickable(false);
        }else{
            mLoginBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
            mLoginBtn.setClickable(true);
            mLoginBtn.setEnabled(true);
        }

    }

    @Override
    protected void initView() {
        // Runs before setListener, which dereferences every view stored here.
        mActivity= (LoginActivity) getActivity();
        mInputaccount = (MaterialEditText) getLayout().findViewById(R.id.inputaccount_edt);
        mInputpassword = (MaterialEditText) getLayout().findViewById(R.id.inputpassword_edt);
        mChekAgree = (CheckBox) getLayout().findViewById(R.id.agree_ckb);
        mLoginByQQ = (ImageView) getLayout().findViewById(R.id.login_qq_img);
        mLoginByWeibo = (ImageView) getLayout().findViewById(R.id.login_weibo_img);
        mLoginByWeichat = (ImageView) getLayout().findViewById(R.id.login_weichat_img);
        mLoginByValidateTxt = (TextView) getLayout().findViewById(R.id.phone_login_txt);
        mForgetPwdTxt = (TextView) getLayout().findViewById(R.id.forget_pwd_txt);
        mProtcoTxt = (TextView) getLayout().findViewById(R.id.protco_txt);
        mLoginBtn = (Button) getLayout().findViewById(R.id.btn_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protco_txt:
                onEvent(R.string.analy_view_user_portocol, -1, null);
                // Opens the agreement page, built from the server base URL plus "agreement.html",
                // in the shared web view activity under the extra key "url".
                mActivity.forward(WebviewActivity.class,"url",GlobalParameter.SERVER_URL + "agreement.html");
                break;
            case R.id.btn_login://密码登录
                mobileLogin();
                break;
            case R.id.forget_pwd_txt://忘记密码
                LogUtils.d("忘记密码 forget_pwd_txt");
                onEvent(R.string.analy_find_password, -1, null);
                mActivity.forward(ForgetPasswordActivity.class);
                // Finishing the login activity after forwarding means going back from the
                // forget-password screen does not return to this screen.
                mActivity.finish();
                break;
            case R.id.phone_login_txt:
                mActivity.go2ValidateFragment();
                break;
            case R.id.login_weichat_img:
                LogUtils.d("LoginActivity=weichat");
                mActivity.loginByThird(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_weibo_img:
                LogUtils.d("LoginActivity=login_weibo");
                mActivity.loginByThird(SHARE_MEDIA.SINA);
                break;
            case R.id.login_qq_img:
                mActivity.loginByThird(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    private void mobileLogin() {
        onEvent(R.string.analy_password_login, -1, null);
        // The trimmed values are what get validated and sent, unlike the raw lengths that gate the
        // button.
        mAccount = mInputaccount.getText().toString().trim();
        mPassword = mInputpassword.getText().toString().trim();

        // With the agreement unchecked, only the toast appears and neither the phone check nor the
        // request runs.
        if (isAgreeProctro) {
            if(mAccount==null||
                    mAccount.length()==0||
                    !CommonUtils.isPHONE(mAccount)){
                CommonUPlusgoUtils.showShortToast(R.string.please_enter_right_phone);
                return;
            }
            // Shown only after the checks pass; onResponse dismisses it before reading the reply.
            ProgressDialogUtils.showProgressDialog(this.getActivity(), R.string.loading);

            // This fragment is passed as the callback, so its onResponse and onFailure receive the
            // result.
            APIRequest.mobileLogin(mAccount, mPassword, this);
        } else {
            CommonUPlusgoUtils.showShortToast(R.string.you_has_no_agree_protocol);
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        LogUtils.d("mobileLogin：code:" + response.code());
        ProgressDialogUtils.dismissProgressDialog();
        // A 500 is shown as a login timeout; any other code with a non-null body counts as
        // success, and a null body is reported as a wrong password.
        if (response.code() == 500) {
            CommonUPlusgoUtils.showShortToast(R.string.login_timeout);
        } else {
            LoginDto result = (LoginDto) response.body();
            if(result!=null) {
                LogUtils.d("mobileLogin：hasAccess_token=" + (result.getAccess_token() != null));
                LogUtils.d("mobileLogin hasRefresh_token=" + (result.getRefresh_token() != null));
                // The access token is prefixed with "Bearer " and kept both in GlobalParameter and
                // in shared preferences under "logined_token"; the refresh token is saved as
                // received under "refresh_token" before moving to the main activity.
                GlobalParameter.loginedToken = "Bearer " + result.getAccess_token();
                CommonUPlusgoUtils.putSPString("logined_token", GlobalParameter.loginedToken);
                CommonUPlusgoUtils.putSPString("refresh_token", result.getRefresh_token());
                mActivity.turn2MainActivity();
            }else{
                CommonUPlusgoUtils.showShortToast(R.string.error_password);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The base class's failure handling runs first, then the throwable is only logged.
        super.onFailure(call, t);
        LogUtils.d("mobileLogin：onFailure:"+t.toString());
    }
}
