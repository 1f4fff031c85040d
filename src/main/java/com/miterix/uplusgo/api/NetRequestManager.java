/*
 * Lazily built singleton that owns the Retrofit service used by APIRequest. On top of it, it runs
 * three flows: obtaining a client token, refreshing the login token from local preferences, and
 * requesting a verification code while a countdown runs. Token results are written to
 * GlobalParameter, where APIRequest reads them for later requests; the refresh flow also persists
 * them. Every callback runs on the main thread because Retrofit's callback executor posts to a
 * main-looper Handler, so toasts and countdown changes can happen directly inside the callbacks.
 */
package com.miterix.uplusgo.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.LoginDto;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.api.retrofit.RetrofitService;
import com.miterix.uplusgo.config.GlobalParameter;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;
import com.miterix.uplusgo.utils.CountDownOperation;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 单例；客户端 token、刷新 token、获取验证码
 */
public class NetRequestManager {

    /**
     * Assigned only inside the synchronized getInstance and never reset, so one Retrofit setup
     * serves the whole process.
     */
    private static NetRequestManager mInstance;
    private RetrofitService mRetrofitService;

    private NetRequestManager() {
        // Bound to the main looper explicitly, so callbacks post to the main thread whichever
        // thread first calls getInstance.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The scalars converter is registered before Gson. String and primitive types are handled
        // by scalars, and everything else (ResponseDto, LoginDto) falls through to Gson. Gson
        // accepts every type, so reversing the order would leave scalars unused.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalParameter.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        mRetrofitService = retrofit.create(RetrofitService.class);
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two Retrofit instances.
     */
    public static synchronized NetRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetRequestManager();
        }
        return mInstance;
    }

    public RetrofitService getRetrofitService() {
        return mRetrofitService;
    }

    /**
     * 申请客户端 token，存入 GlobalParameter.clientToken
     */
    public void clientOAuth() {
        APIRequest.clientOAuth(new Callback<LoginDto>() {
            @Override
            public void onResponse(Call<LoginDto> call, Response<LoginDto> response) {
                // body() is null for non-2xx replies. Only a successful reply therefore replaces
                // clientToken; anything else is just logged and the old value stays.
                LoginDto loginDto = response.body();
                LogUtils.d("clientOAuth code=" + response.code());
                if (loginDto != null) {
                    // The "Bearer " prefix is added here because APIRequest sends the stored
                    // string unchanged.
                    GlobalParameter.clientToken = "Bearer " + loginDto.getAccess_token();
                }
            }

            @Override
            public void onFailure(Call<LoginDto> call, Throwable t) {
                LogUtils.d("clientOAuth onFailure：" + t.toString());
            }
        });
    }

    /**
     * 用 SP 中的 refresh_token 刷新登录 token
     */
    public void refreshToken(Activity activity) {
        // A null or empty saved refresh token means there is nothing to refresh, so no request is
        // sent.
        String refreshToken = CommonUPlusgoUtils.getSPString("refresh_token", null);
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        APIRequest.refreshToken(refreshToken, new Callback<LoginDto>() {
            @Override
            public void onResponse(Call<LoginDto> call, Response<LoginDto> response) {
                LoginDto loginDto = response.body();
                LogUtils.d("refreshToken code=" + response.code());
                if (loginDto != null) {
                    // The in-memory token, its stored copy and the new refresh token are updated
                    // together. The server's new refresh token replaces the old one for the next
                    // refresh.
                    GlobalParameter.loginedToken = "Bearer " + loginDto.getAccess_token();
                    CommonUPlusgoUtils.putSPString("logined_token", GlobalParameter.loginedToken);
                    CommonUPlusgoUtils.putSPString("refresh_token", loginDto.getRefresh_token());
                }
            }

            @Override
            public void onFailure(Call<LoginDto> call, Throwable t) {
                LogUtils.d("refreshToken onFailure：" + t.toString());
            }
        });
    }

    /**
     * 获取验证码：号码为空则提示；否则开始倒计时并请求，出错时停止倒计时并提示
     */
    public void acquireCaptcha(String mobile, String type, final CountDownOperation countDown) {
        LogUtils.d("获取验证码acquireCaptcha type=" + type);
        if (TextUtils.isEmpty(mobile)) {
            CommonUPlusgoUtils.showShortToast(R.string.account_donot_empty);
            return;
        }
        // The countdown starts before the request goes out, without waiting for the server. Each
        // failure branch below stops it again, while success lets it run out.
        countDown.startCountDown();
        APIRequest.acquireCaptcha(mobile, type, new Callback<ResponseDto>() {
            @Override
            public void onResponse(Call<ResponseDto> call, Response<ResponseDto> response) {
                ResponseDto responseDto = response.body();
                // A missing body gives a null code, which ExceptionHandler turns into the general
                // error message.
                String code = responseDto == null ? null : responseDto.getCode();
                if ("SUCCESS".equals(code)) {
                    LogUtils.d("获取验证码成功");
                } else {
                    countDown.stopCountDown();
                    ExceptionHandler.toastErrMessage(code);
                }
            }

            @Override
            public void onFailure(Call<ResponseDto> call, Throwable t) {
                // Transport failures such as no network, a timeout or cancellation get the
                // connectivity message instead of a server-code message.
                LogUtils.d("获取验证码失败：" + t.toString());
                countDown.stopCountDown();
                CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
            }
        });
    }
}
