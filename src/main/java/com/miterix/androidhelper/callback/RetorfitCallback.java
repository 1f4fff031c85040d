/*
 * Relays Retrofit call results to an Android Handler while closing the shared loading dialogs.
 * onResponse logs the body, cancels CustomDialogUtils and DialogLoading when isCancelDialog is
 * true, then posts a Message whose what is the caller's id and whose obj is the whole Response.
 * onFailure shows a toast if an Activity was given and posts a Message with what FAILED and no
 * obj. It then cancels both dialogs through requestFailed, whatever the flag says. Constructors
 * that take no Handler post no messages.
 */
package com.miterix.androidhelper.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.dialog.CustomDialogUtils;
import com.miterix.androidhelper.dialog.DialogLoading;
import com.miterix.androidhelper.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetorfitCallback implements Callback {
    private static final String TAG = "RetorfitCallback";
    /**
     * Failure code placed in Message.what; an id equal to 9999 would make success and failure
     * messages look the same by what alone.
     */
    public static final int FAILED = 9999;
    private Activity mAct;
    private Handler mHandler;
    private int mId;
    /**
     * Defaults to true, so the dialogs close on every response unless a constructor or
     * setCancelDialog turns this off; onFailure ignores it.
     */
    private boolean isCancelDialog = true;


    public RetorfitCallback(Activity act, int id, Handler handler) {
        mAct = act;
        mId = id;
        mHandler = handler;
    }

    public RetorfitCallback(Activity act, int id, Handler handler, boolean isCancelDialog) {
        mAct = act;
        mId = id;
        mHandler = handler;
        this.isCancelDialog = isCancelDialog;
    }

    public RetorfitCallback(Activity act, boolean isCancelDialog) {
        mAct = act;
        this.isCancelDialog = isCancelDialog;
    }

    public RetorfitCallback(boolean isCancelDialog) {
        this.isCancelDialog = isCancelDialog;
    }

    public RetorfitCallback(Activity act) {
        mAct = act;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null)
            LogUtils.d(TAG, "onResponse: " + response.body().toString());
        Log.d(TAG, "onResponse: ");
        if (isCancelDialog) {
            CustomDialogUtils.cancel();
            DialogLoading.cancelDialog();
        }
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = mId;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.d(TAG, "onFailure: ");
        if (mAct != null) {
            Log.d(TAG, "onFailure: " + t.getMessage());
            Toast.makeText(mAct, R.string.connot_connect_server, Toast.LENGTH_SHORT).show();
        }
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = FAILED;
            mHandler.sendMessage(msg);
        }
        requestFailed();
    }

    public void setCancelDialog(boolean cancelDialog) {
        this.isCancelDialog = cancelDialog;
    }

    public void requestFailed() {
        CustomDialogUtils.cancel();
        DialogLoading.cancelDialog();
    }
}
