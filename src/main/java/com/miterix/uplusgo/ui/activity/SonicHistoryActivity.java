/*
 * Declares a ListActivity subclass that adds nothing, so it behaves as a plain ListActivity.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.ListActivity;

public class SonicHistoryActivity extends ListActivity {
}
