/*
 * Maps server error codes from ResponseDto.code to string resources and shows the matching text as
 * a short toast. Any code not in the table, including null, falls back to the general
 * network-error message.
 */
package com.miterix.uplusgo.api;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器错误码 → 提示
 */
public class ExceptionHandler {

    /**
     * Filled once by the static initializer and only read afterwards.
     */
    private static final Map<String, Integer> MESSAGES = new HashMap<String, Integer>();

    static {
        MESSAGES.put("CAPTCHA_ERROR", R.string.net_err_captcha);
        MESSAGES.put("MOBILE_ALREADY_BOUND", R.string.net_err_mobile_already_bound);
        MESSAGES.put("MOBILE_NOT_BOUND", R.string.net_err_mobile_not_bound);
        MESSAGES.put("PASSWORD_ERROR", R.string.net_err_password);
        MESSAGES.put("USER_NOT_FOUND", R.string.net_err_user_not_found);
        MESSAGES.put("THIRD_ALREADY_BOUND", R.string.net_err_third_already_bound);
        MESSAGES.put("COUPON_NOT_USABLE", R.string.net_err_coupon_not_usable);
        MESSAGES.put("BD_MISMATCH", R.string.net_err_bd_mismatch);
        MESSAGES.put("PARAM_ERROR", R.string.net_err_param);
    }

    public static void toastErrMessage(String code) {
        LogUtils.d("ExceptionHandler code=" + code);
        // HashMap.get accepts a null key. A missing code, such as from an empty response body,
        // therefore reaches the general message instead of throwing.
        Integer msgId = MESSAGES.get(code);
        CommonUPlusgoUtils.showShortToast(msgId != null ? msgId : R.string.net_err_general);
    }
}
