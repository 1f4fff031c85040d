/*
 * Shows at most one bottom choice dialog at a time, tracked in the static mDialog. Showing a new
 * one first closes the old, and cancel() dismisses and forgets it. Each row click calls cancel()
 * before its listener, while a back press or outside tap clears mDialog in the cancel listener and
 * reports the third row.
 */
package com.miterix.androidhelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.miterix.androidhelper.R;

/**
 * 自定义对话框工具类
 */
public class CustomDialogUtils {
    /**
     * Static, so it holds the dialog, and through it the activity, until cancel() or a cancel
     * event clears it.
     */
    private static Dialog mDialog;

    /**
     * 底部三行选择框 (e.g. 拍照 / 相册 / 取消). Each row closes the dialog, then calls back.
     */
    public static void showChoosePicDialog(Activity activity, String firstTxt, String secondTxt, String thirdTxt,
                                           final OnClickChooseListener listener) {
        cancel();
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.setContentView(R.layout.dialog_choose_pic);
        TextView first = (TextView) mDialog.findViewById(R.id.choose_first_txt);
        TextView second = (TextView) mDialog.findViewById(R.id.choose_second_txt);
        TextView third = (TextView) mDialog.findViewById(R.id.choose_third_txt);
        first.setText(firstTxt);
        second.setText(secondTxt);
        third.setText(thirdTxt);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() through cancel() does not fire the OnCancelListener, so the listener
                // hears only this row and not onClickThird as well.
                cancel();
                listener.onClickFirst();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onClickSecond();
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onClickThird();
            }
        });
        // back key or a tap outside counts as the third row (取消)
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The dialog is already going away, so only the reference is cleared here.
                mDialog = null;
                listener.onClickThird();
            }
        });
        mDialog.show();
        // Set up after show, placing the dialog at the bottom at full screen width.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void cancel() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public interface OnClickChooseListener {
        void onClickFirst();

        void onClickSecond();

        void onClickThird();
    }
}
