/*
 * Holds the account's bound mobile number and a map from each third-party provider key to that
 * account's nickname entry, as parsed by Gson.
 */
package com.miterix.uplusgo.api.receivedto;

import java.util.Map;

/**
 * 绑定账号信息：手机号，第三方账号（key：wechat、weibo、qq）
 */
public class BindAccountInfoModel {
    private String mobile;
    /**
     * Null when the JSON has no such key.
     */
    private Map<String, ThirdAccountInfoModel> thirdAccounts;

    public String getMobile() {
        return mobile;
    }

    public Map<String, ThirdAccountInfoModel> getThirdAccounts() {
        return thirdAccounts;
    }

    public static class ThirdAccountInfoModel {
        private String nickName;

        public String getNickName() {
            return nickName;
        }
    }
}
