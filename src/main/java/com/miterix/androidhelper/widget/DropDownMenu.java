package com.miterix.androidhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉菜单: the first child is the content, any further child is an open menu drawn over it.
 */
public class DropDownMenu extends FrameLayout {

    public DropDownMenu(Context context) {
        super(context);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
