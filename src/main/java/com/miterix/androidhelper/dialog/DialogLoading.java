package com.miterix.androidhelper.dialog;

import android.app.Dialog;

/**
 * 加载框: holds the loading dialog so a network reply can close it.
 */
public class DialogLoading {
    private static Dialog mDialog;

    public static void cancelDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
