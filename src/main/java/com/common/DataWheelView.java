/*
 * Keeps a current index into a WheelViewAdapter and rebuilds its rows from it, since
 * setViewAdapter and setCurrentItem both end in refresh, which replaces every child.
 * setCurrentItem clamps the index and notifies changing listeners only when it moves. onTouchEvent
 * turns drags into setCurrentItem calls and short taps into clicking-listener calls, and a
 * listener may call setCurrentItem in turn.
 */
package com.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮: shows visibleItems rows with the current item in the middle. Dragging moves the current
 * item one row per row height; a tap reports the item under it to the clicking listeners.
 */
public class DataWheelView extends LinearLayout {
    private static final int COLOR_CURRENT = Color.BLACK;
    private static final int COLOR_OTHER = Color.GRAY;
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final int visibleItems = 5;
    private float lastTouchY;
    private float downY;
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    public DataWheelView(Context context) {
        this(context, null);
    }

    public DataWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // currentItem is kept across an adapter change, so a caller switching to a shorter list
        // should follow with setCurrentItem to clamp it.
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Example: with 12 items, 15 becomes 11 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        refresh();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void refresh() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            // Slots before the first or after the last item get a blank row, so the current item
            // stays in the middle; current 0 has two blank rows above it.
            View view = index >= 0 && index < count
                    ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            }
            // Height 0 with weight 1 splits the wheel's height evenly over the five rows.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = (float) getHeight() / visibleItems;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - lastTouchY;
                // The cast truncates toward zero, so only whole rows move: with 100px rows,
                // distance 250 gives 2 and -130 gives -1. The remainder (50 here) stays pending
                // because lastTouchY advances only by the rows used.
                int rows = (int) (distance / itemHeight);
                if (rows != 0) {
                    // dragging down brings the earlier items into the middle
                    setCurrentItem(currentItem - rows);
                    lastTouchY += rows * itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP less than half a row from the DOWN; with 100px rows that is under
                // 50px.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight / 2) {
                    // The row under the finger, counted from the middle: y 430 with 100px rows is
                    // row 4, so current + 2. The result can fall before 0 or past the last item.
                    int index = currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2;
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(this, index);
                    }
                }
                break;
        }
        // Consuming every event, DOWN included, is what keeps MOVE and UP coming to this view.
        return true;
    }
}
