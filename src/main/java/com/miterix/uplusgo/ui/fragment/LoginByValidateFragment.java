/*
 * SMS-code login screen. It tracks the lengths of the phone and captcha fields so the login button
 * is enabled only for an 11-character phone and a code of at least 6 characters. The send-code
 * link requests a captcha for the typed phone through NetRequestManager, together with a
 * CountDownOperation bound to that link. Login checks the agreement flag and the phone format,
 * then sends the request with this fragment as the callback. On success, onResponse stores the
 * tokens and hands off to LoginActivity, which also handles social login and switching back to
 * password login.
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
import com.miterix.uplusgo.api.NetRequestManager;
import com.miterix.uplusgo.api.receivedto.LoginDto;
import com.miterix.uplusgo.base.BaseUPlusgoFragment;
import com.miterix.uplusgo.callback.MTextWatcher;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Response;

public class LoginByValidateFragment extends BaseUPlusgoFragment implements View.OnClickListener {


    private MaterialEditText mInputaccount;
    /**
     * The captcha field is looked up under the layout id inputpassword_edt.
     */
    private MaterialEditText mInputValide;
    private Button mLoginBtn;
    private CheckBox mChekAgree;
    private ImageView loginByQQ;
    private ImageView loginByWeichat;
    private ImageView loginByWeibo;
    private TextView mLoginByPasswordTxt;
    private TextView mAcquireCaptchaTxt;
    private TextView protcoTxt;

    private String mPhoneNUm;
    private String mCaptcha;
    /**
     * Built in initView from the send-code text view and passed along with every captcha request.
     */
    private CountDownOperation mRefreshCaptchaOperation;
    private int mPhoneNUmLength;
    private int mCaptchaLength;
    private LoginActivity mActivity;
    /**
     * Starts true, so login is allowed until the agreement box is unchecked; only the checkbox
     * listener updates it.
     */
    private boolean isAgreeProctro = true;
    @Override
    protected int setmResource() {

        return R.layout.fragment_login_validate;
    }

    @Override
    protected void setListener() {
        loginByQQ.setOnClickListener(this);
        loginByWeibo.setOnClickListener(this);
        loginByWeichat.setOnClickListener(this);
        mLoginByPasswordTxt.setOnClickListener(this);
        mAcquireCaptchaTxt.setOnClickListener(this);
        protcoTxt.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mInputaccount.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is recorded here; mPhoneNUm keeps whatever value it was last
                // given in onClick or mobileQuickLogin, so the logged value can lag behind the
                // field.
                mPhoneNUmLength =s.length();
                LogUtils.d("longin:phoneNUm:"+mPhoneNUm);
                changeButtnState();
            }
        });

        mInputValide.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCaptchaLength=s.length();
                LogUtils.d("longin:captchaLength:"+ mCaptchaLength);
                changeButtnState();
            }
        });
        mChekAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeProctro =isChecked;
            }
        });
    }

    private void changeButtnState() {
        // Example: a 10-character phone with a 6-character code stays grey and disabled; an
        // 11-character phone with a code of 6 or more characters turns the button orange and
        // enables it. Lengths count untrimmed text.
        if(mPhoneNUmLength<11||
                mCaptchaLength<6){
            mLoginBtn.setBackgroundResource(R.drawable.shape_btn_login_grey);
            mLoginBtn.setClickable(false);
            mLoginBtn.setEnabled(false);
        }else{
            mLoginBtn.setBackgroundResource(R.drawable.shape_btn_login_orange);
            mLoginBtn.setEnabled(true);
            mLoginBtn.setClickable(true);
        }

    }

    @Override
    protected void initView() {
        mActivity= (LoginActivity) getActivity();
        mInputaccount = (MaterialEditText) getLayout().findViewById(R.id.inputaccount_edt);
        mInputValide = (MaterialEditText) getLayout().findViewById(R.id.inputpassword_edt);
        mChekAgree = (CheckBox) getLayout().findViewById(R.id.agree_ckb);
        loginByQQ = (ImageView) getLayout().findViewById(R.id.login_qq_img);
        loginByWeibo = (ImageView) getLayout().findViewById(R.id.login_weibo_img);
        loginByWeichat = (ImageView) getLayout().findViewById(R.id.login_weichat_img);
        mLoginByPasswordTxt = (TextView) getLayout().findViewById(R.id.loginbypwd_txt);
        mAcquireCaptchaTxt = (TextView) getLayout().findViewById(R.id.send_validate);
        protcoTxt = (TextView) getLayout().findViewById(R.id.protco_txt);
        mLoginBtn = (Button) getLayout().findViewById(R.id.btn_login);
        // Must come after mAcquireCaptchaTxt is found, because the countdown is built from that
        // view.
        mRefreshCaptchaOperation = new CountDownOperation(mAcquireCaptchaTxt);
    }
    @Override
    public void onClick(View v) {

        // There is no default branch, so clicks from any other id do nothing.
        switch (v.getId()){
            case R.id.protco_txt:
                mActivity.forward(WebviewActivity.class, "url", GlobalParameter.SERVER_URL + "agreement.html");
                break;
            case R.id.btn_login://短信登录
                LogUtils.d("LoginActivity=btn_login");
                mobileQuickLogin();
                break;
            case R.id.login_weichat_img:
                LogUtils.d("LoginActivity=login_weichat_img");
                mActivity.loginByThird(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_weibo_img:
                LogUtils.d("LoginActivity=login_weibo");
                mActivity.loginByThird(SHARE_MEDIA.SINA);
                break;
            case R.id.login_qq_img:
                LogUtils.d("LoginActivity=login_qq_img");
                mActivity.loginByThird(SHARE_MEDIA.QQ);
                break;
            case R.id.send_validate:
                LogUtils.d("LoginActivity=send_validate+send captcha");
                // The phone text is trimmed but not checked for phone format before the captcha
                // request, which is tagged "login"; each tap sends a request from here.
                mPhoneNUm = mInputaccount.getText().toString().trim();
                NetRequestManager.getInstance().acquireCaptcha(mPhoneNUm,"login",mRefreshCaptchaOperation);
                break;
            case R.id.loginbypwd_txt:
                LogUtils.d("LoginActivity=loginbypwd_txt");
                mActivity.go2PasswordFragment();
                break;
        }


    }

    /**
     * 短信快捷登陆
     */
    private void mobileQuickLogin() {
        onEvent(R.string.analy_phone_quicklogin, -1, null);
        // The analytics event above fires even when the agreement is unchecked and the attempt
        // stops at the toast.
        if(isAgreeProctro){
            mPhoneNUm=mInputaccount.getText().toString().trim();
            mCaptcha=mInputValide.getText().toString().trim();
            // Only the phone is validated here; the captcha is limited only by the button's
            // 6-character minimum.
            if(mPhoneNUm==null||
                    mPhoneNUm.length()==0||
                    !CommonUtils.isPHONE(mPhoneNUm)){
                CommonUPlusgoUtils.showShortToast(R.string.please_enter_right_phone);
                return;
            }

            ProgressDialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // This fragment is the callback, so the reply reaches onResponse or onFailure below.
            APIRequest.mobileQuickLogin(mPhoneNUm,mCaptcha,this);
        }else{
            CommonUPlusgoUtils.showShortToast(R.string.you_has_no_agree_protocol);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Dismissed before the code is inspected, so the dialog closes on every path through this
        // method.
        ProgressDialogUtils.dismissProgressDialog();
        LogUtils.d("quick longi code()："+response.code());
        // A 500 is reported as a timeout. A null body on any other code is a wrong or expired code.
        if(response.code()==500){
            CommonUPlusgoUtils.showShortToast(R.string.login_timeout);
        }else {
            LoginDto result = (LoginDto) response.body();
            if(result!=null) {
                LogUtils.d("mobileQuickLogin：hasAccess_token=" + (result.getAccess_token() != null));
                LogUtils.d("mobileQuickLogin hasRefresh_token= " + (result.getRefresh_token() != null));
                // Same token handling as password login: "Bearer " plus the access token in
                // GlobalParameter and under "logined_token", the refresh token under
                // "refresh_token", then the main activity.
                GlobalParameter.loginedToken = "Bearer " + result.getAccess_token();
                CommonUPlusgoUtils.putSPString("logined_token", GlobalParameter.loginedToken);
                CommonUPlusgoUtils.putSPString("refresh_token", result.getRefresh_token());
                mActivity.turn2MainActivity();
            } else {
                CommonUPlusgoUtils.showShortToast(R.string.net_err_captcha);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The throwable is logged before the base class's failure handling runs.
        LogUtils.d("快捷登陆失败："+t.toString());
        super.onFailure(call, t);
    }
}
