/*
 * Serves a fixed array to a wheel as text: each index maps to its item's text, and the array
 * length is the item count.
 */
package com.common;

import android.content.Context;

public class CityArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T items[];

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public CityArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items pass through unchanged, keeping any spans; others fall back to
            // toString().
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
}
