/*
 * Shows one modal text dialog at a time, kept in a static field; each show first dismisses any
 * earlier dialog, so a new one replaces the old.
 */
package com.miterix.uplusgo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miterix.uplusgo.R;

/**
 * 文字提示对话框：一条提示，一个按钮
 */
public class UPlusgoDialogUtils {
    private static Dialog mTextDialog;

    public static void showTextDialog(Activity activity, @StringRes int textId, View.OnClickListener listener) {
        dissmissTextDialog();
        mTextDialog = new Dialog(activity);
        mTextDialog.setOwnerActivity(activity);
        mTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTextDialog.setContentView(R.layout.dialog_text);
        // Back key and outside touches cannot close it, and the button does not close it by
        // itself: closing takes a call to dissmissTextDialog.
        mTextDialog.setCancelable(false);
        ((TextView) mTextDialog.findViewById(R.id.dialog_text_txt)).setText(textId);
        mTextDialog.findViewById(R.id.dialog_text_btn).setOnClickListener(listener);
        mTextDialog.show();
    }

    public static void dissmissTextDialog() {
        // 所属Activity已结束时，窗口随Activity一起移除
        if (mTextDialog != null && mTextDialog.isShowing() && !mTextDialog.getOwnerActivity().isFinishing()) {
            mTextDialog.dismiss();
        }
        mTextDialog = null;
    }
}
