/*
 * Subclass of BaseUPlusgoActivity whose only member, onClick, ignores every click it receives.
 */
package com.miterix.uplusgo.ui.activity;

import android.view.View;

import com.miterix.uplusgo.base.BaseUPlusgoActivity;

public class LoginByValidateActivity extends BaseUPlusgoActivity {

    @Override
    public void onClick(View v) {

    }
}
