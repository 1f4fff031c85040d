package com.miterix.androidhelper.dialog;

/**
 * 加载框: the loading dialog is the one ProgressDialogUtils shows; a network reply closes it.
 */
public class DialogLoading {

    public static void cancelDialog() {
        ProgressDialogUtils.dismissProgressDialog();
    }
}
