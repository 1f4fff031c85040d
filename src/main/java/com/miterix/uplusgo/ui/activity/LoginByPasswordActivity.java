/*
 * Declares an activity subclass of BaseUPlusgoActivity that adds no members or behavior.
 */
package com.miterix.uplusgo.ui.activity;

import com.miterix.uplusgo.base.BaseUPlusgoActivity;

public class LoginByPasswordActivity extends BaseUPlusgoActivity {
}
