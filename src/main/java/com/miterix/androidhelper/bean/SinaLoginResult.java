package com.miterix.androidhelper.bean;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 新浪微博登录返回的用户信息 (the user JSON under the key "result" of the profile map).
 */
public class SinaLoginResult {
    private long id;
    private String name;
    private String profile_image_url;

    public static SinaLoginResult transformFromMap(Map<String, String> map) {
        return new Gson().fromJson(map.get("result"), SinaLoginResult.class);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
