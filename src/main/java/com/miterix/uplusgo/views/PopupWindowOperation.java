/*
 * Owns one PopupWindow around a layout inflated once in the constructor. Each openPopupWindow call
 * sets the size and then shows it; dismissPopupWindow closes it only if it is showing.
 */
package com.miterix.uplusgo.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗操作：内容布局只加载一次，每次打开时设置大小和位置
 */
public class PopupWindowOperation {

    private View mContentView;
    private PopupWindow mPopupWindow;

    public PopupWindowOperation(Activity activity, @LayoutRes int layoutRes) {
        mContentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        mPopupWindow = new PopupWindow(mContentView);
        // 点击外部或返回键关闭
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set because older platform versions dismiss on an outside touch
        // only when the window has one.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void openPopupWindow(View anchor, int gravity, int x, int y, int width, int height) {
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        // The anchor supplies only the window token; gravity and x, y place the popup within that
        // window.
        mPopupWindow.showAtLocation(anchor, gravity, x, y);
    }

    public void dismissPopupWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
