/*
 * Keeps a list of Tab records whose positions are the indexes used everywhere; addTab appends a
 * record and, if asked, a button that selects that position. Selecting a fragment tab runs one
 * transaction that adds or shows it and hides the others, then repaints the old and new buttons.
 * Selecting an activity tab only starts it. mCurrentIndex is the shared state.
 */
package com.miterix.androidhelper.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页底部导航: a fragment area above a row of tab buttons, with the centre button tab_post_icon
 * (its click goes to the activity's onClick). Tabs are numbered in addTab order. A Fragment tab
 * (android.app.Fragment) is created the first time it is selected, then hidden and shown; an
 * Activity tab is started and the selected fragment tab stays.
 */
public class MainNavigateTabBar extends LinearLayout {
    private List<Tab> mTabs = new ArrayList<>();
    private LinearLayout mTabRow;
    /**
     * Stays -1 until a fragment tab is selected; activity tabs never change it.
     */
    private int mCurrentIndex = -1;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.main_navigate_tab_bar, this);
        mTabRow = (LinearLayout) findViewById(R.id.main_tab_row);
    }

    public void addTab(Class<?> cls, TabParam param) {
        addTab(cls, param, true);
    }

    /**
     * @param hasButton false adds a tab without a button; it is reached by setCurrentSelectedTab
     */
    public void addTab(Class<?> cls, TabParam param, boolean hasButton) {
        final Tab tab = new Tab();
        tab.cls = cls;
        tab.param = param;
        // Captured for the click listener; button-less tabs take indexes too, so button order and
        // tab index can differ.
        final int index = mTabs.size();
        mTabs.add(tab);
        if (!hasButton) {
            return;
        }
        tab.view = inflate(getContext(), R.layout.item_main_tab, null);
        mTabRow.addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        TextView titleTxt = (TextView) tab.view.findViewById(R.id.tab_title_txt);
        // A nonzero titleRes wins over the plain title.
        titleTxt.setText(param.titleRes != 0 ? getContext().getString(param.titleRes) : param.title);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentSelectedTab(index);
            }
        });
        // A new tab is never the current one, so this paints it unselected.
        updateTabView(index);
    }

    public void setDefaultSelectedTab(int index) {
        // Only acts before any fragment tab has been selected, so it cannot override a later
        // choice.
        if (mCurrentIndex < 0) {
            setCurrentSelectedTab(index);
        }
    }

    public void setCurrentSelectedTab(int index) {
        Tab tab = mTabs.get(index);
        // The view's context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        if (Activity.class.isAssignableFrom(tab.cls)) {
            LogUtils.d("MainNavigateTabBar start " + tab.cls.getSimpleName());
            // Checked before the index comparison, so tapping an activity tab starts it every
            // time. Example: with fragment tab A shown, tapping activity tab B starts B while A
            // and mCurrentIndex stay.
            activity.startActivity(new Intent(activity, tab.cls));
            return;
        }
        if (index == mCurrentIndex) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Tab t = mTabs.get(i);
            if (t.fragment == null) {
                // after a restart the manager has brought the fragment back itself
                t.fragment = manager.findFragmentByTag(t.cls.getName());
            }
            if (i == index) {
                if (t.fragment == null) {
                    // Created only on first selection; later selections show the same instance.
                    t.fragment = Fragment.instantiate(activity, t.cls.getName());
                    transaction.add(R.id.main_tab_container, t.fragment, t.cls.getName());
                } else {
                    transaction.show(t.fragment);
                }
            } else if (t.fragment != null && !t.fragment.isHidden()) {
                transaction.hide(t.fragment);
            }
        }
        transaction.commit();
        int last = mCurrentIndex;
        mCurrentIndex = index;
        // -1 means there is no earlier tab to repaint.
        if (last >= 0) {
            updateTabView(last);
        }
        updateTabView(index);
    }

    public void showTipsofRedPoint(int index, boolean isShow) {
        View view = mTabs.get(index).view;
        // Button-less tabs have no view, so the red point call does nothing for them.
        if (view != null) {
            view.findViewById(R.id.tab_red_point).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void updateTabView(int index) {
        Tab tab = mTabs.get(index);
        if (tab.view == null) {
            return;
        }
        boolean selected = index == mCurrentIndex;
        int icon = selected ? tab.param.iconSelected : tab.param.icon;
        // An icon of 0 leaves the image from the layout untouched.
        if (icon != 0) {
            ((ImageView) tab.view.findViewById(R.id.tab_icon_img)).setImageResource(icon);
        }
        ((TextView) tab.view.findViewById(R.id.tab_title_txt)).setTextColor(getResources().getColor(
                selected ? R.color.tab_text_selected : R.color.tab_text_normal));
    }

    private static class Tab {
        Class<?> cls;
        TabParam param;
        View view;
        Fragment fragment;
    }

    /**
     * A zero icon or titleRes means not set; the bar reads these fields directly.
     */
    public static class TabParam {
        int icon;
        int iconSelected;
        String title;
        int titleRes;

        public TabParam(int icon, int iconSelected, String title) {
            this.icon = icon;
            this.iconSelected = iconSelected;
            this.title = title;
        }

        public TabParam(int icon, int iconSelected, @StringRes int titleRes) {
            this.icon = icon;
            this.iconSelected = iconSelected;
            this.titleRes = titleRes;
        }
    }
}
