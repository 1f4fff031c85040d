package com.miterix.androidhelper.ui.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.androidhelper.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity基类: top bar, network callback, click target, runtime permissions and the running call.
 */
public class BaseActivity extends AppCompatActivity implements Callback, View.OnClickListener {
    private static final int REQUEST_PERMISSIONS = 1000;
    /**
     * 顶部标题栏 (id top_layout), set by initTopBar
     */
    protected CommonTopBar topBar;
    /**
     * 需要申请的权限, set by subclasses after super.onCreate and asked for in onStart
     */
    protected String[] PERMISSIONS;
    /**
     * 当前网络请求, cancelled when the screen is destroyed
     */
    protected Call netCall;

    /**
     * Left and right sides get their own listeners, so subclasses may override onClick freely.
     */
    protected void initTopBar() {
        topBar = (CommonTopBar) findViewById(R.id.top_layout);
        if (topBar == null) {
            return;
        }
        topBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topLeftClickAction();
            }
        });
        topBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topRightClickAction();
            }
        });
    }

    /**
     * 顶部左边点击, 默认关闭页面
     */
    protected void topLeftClickAction() {
        finish();
    }

    /**
     * 顶部右边点击, 默认无操作
     */
    protected void topRightClickAction() {
    }

    public void changeTopMiddleTittle(int resId) {
        if (topBar != null) {
            topBar.setMiddleTitle(resId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PERMISSIONS != null) {
            List<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                LogUtils.d("BaseActivity request permissions " + missing);
                ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netCall != null && !netCall.isCanceled()) {
            netCall.cancel();
        }
    }

    /**
     * Replies to calls made with this screen as their callback; subclasses handle them.
     */
    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onClick(View v) {
    }
}
