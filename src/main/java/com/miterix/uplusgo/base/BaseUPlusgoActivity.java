/*
 * Base activity that handles the Retrofit callbacks shared by all screens. Each response or
 * failure first runs the BaseActivity handling and closes the progress dialog. HTTP 401 leads to
 * LoginActivity and closes this screen, 500 shows a timeout toast, and a network failure shows a
 * connectivity toast. Navigation goes through a Jump2ActivityOperation created on first use. Page
 * and event analytics are passed to AnalysisUtils.
 */
package com.miterix.uplusgo.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.ui.activity.BaseActivity;
import com.miterix.androidhelper.utils.AnalysisUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.dialog.UPlusgoDialogUtils;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.Jump2ActivityOperation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity基类
 */
public class BaseUPlusgoActivity extends BaseActivity {
    private Jump2ActivityOperation jumpOperation;

    @Override
    public void onResponse(Call call, Response response) {
        super.onResponse(call, response);
        ProgressDialogUtils.dismissProgressDialog();
        LogUtils.d("BaseUPlusgoActivity=CustomDialogUtils.cancel():");
        //返回码为401时，跳转到登录,并销毁当前activity
        if (response.code() == 401) {
            // A stored token means a session existed and has expired, so the user gets a dialog
            // and the screen stays open until it is clicked. With no token the user is sent
            // straight to login with a toast.
            String userToken = CommonUPlusgoUtils.getSPString("logined_token", null);
            if (userToken != null) {
                    UPlusgoDialogUtils.showTextDialog(this,R.string.login_invalidate, new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            forward(LoginActivity.class);
                            UPlusgoDialogUtils.dissmissTextDialog();
                            // Finishing after forwarding keeps this screen out of the back stack
                            // behind LoginActivity.
                            finish();
                        }
                    });

            } else {
                CommonUPlusgoUtils.showShortToast(R.string.not_logged_in);
                forward(LoginActivity.class);
                finish();
            }
        }else if (response.code() == 500) {
            CommonUPlusgoUtils.showShortToast(R.string.require_timeout);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        ProgressDialogUtils.dismissProgressDialog();
        CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
    }

    /**
     * 获取跳转类
     * @return
     */
    public Jump2ActivityOperation getJumpOperation() {
        // Built lazily on first navigation. The inner re-check stops two threads that both saw
        // null from each creating an instance.
        if (jumpOperation == null) {
            synchronized (Jump2ActivityOperation.class) {
                if (jumpOperation == null) {
                    jumpOperation = new Jump2ActivityOperation(this);
                }
            }
        }
        return jumpOperation;
    }

    public void forward(Class<? extends Activity> activity) {
        getJumpOperation().forward(activity);
    }

    public void forward(Class<? extends Activity> activity, String intentKey, String intentValue) {
        // The extra goes onto the intent from getmIntent() before forward, so it travels with this
        // navigation.
        getJumpOperation().getmIntent().putExtra(intentKey, intentValue);
        getJumpOperation().forward(activity);
    }

    /**
     *  传入Map，批量加入Intent
     * @param activity
     * @param intent_kv
     */
    public void forward(Class<? extends Activity> activity, Map<String, String> intent_kv) {
        Intent intent = getJumpOperation().getmIntent();
        // An empty map just forwards with no extras.
        for(Map.Entry<String, String> entry : intent_kv.entrySet()){
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        getJumpOperation().forward(activity);
    }

    @Override
    protected void topLeftClickAction() {
        // The top-left bar button closes the screen.
        finish();
    }

    /**
     * Page names are passed as string resource ids; a matching onPageEnd should use the same id.
     */
    protected void onPageStart(@StringRes int pageNameResId) {
        AnalysisUtils.getInstance(this).onPageStart(pageNameResId);
    }

    protected void onPageEnd(@StringRes int pageNameResId) {
        AnalysisUtils.getInstance(this).onPageEnd(pageNameResId);
    }

    protected void onEvent(
            @StringRes int eventIdResId, @StringRes int eventLabelResId, Map map) {
        AnalysisUtils.getInstance(this).onEvent(eventIdResId,eventLabelResId,map);
    }

}
