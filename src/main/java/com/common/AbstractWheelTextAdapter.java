/*
 * Turns an item count and per-index text into centred TextView rows for a wheel. Subclasses supply
 * getItemsCount and getItemText, and getItem wraps that text in a reused or new TextView. Slots
 * outside the list get blank TextViews from getEmptyItem.
 */
package com.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are TextViews showing getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int TEXT_SIZE = 18;
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns text for specified item
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null rather than a row; DataWheelView never asks for them, as
        // it calls getEmptyItem for those slots instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView instanceof TextView ? convertView : newTextView();
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as sp, so rows are 18sp and follow the user's font
        // scale.
        textView.setTextSize(TEXT_SIZE);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // the items never change, so there is nothing to tell observers
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
