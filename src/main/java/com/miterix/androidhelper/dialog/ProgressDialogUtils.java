package com.miterix.androidhelper.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * 进度框工具类: one progress dialog at a time; showing a new one replaces the old.
 */
public class ProgressDialogUtils {
    private static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Context context, @StringRes int msgResId) {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(msgResId));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its activity is already gone, and the window with it
            }
            mProgressDialog = null;
        }
    }
}
