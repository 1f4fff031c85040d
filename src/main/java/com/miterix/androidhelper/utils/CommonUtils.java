package com.miterix.androidhelper.utils;

import android.text.TextUtils;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 是否为大陆手机号: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isPHONE(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
