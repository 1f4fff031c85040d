/*
 * Single-method listener that receives the clicked item's view and its adapter position.
 */
package com.miterix.androidhelper.callback;

import android.view.View;

public interface OnRecyclerViewItemCallBack {
    void onItemClick(View view, int position);
}
