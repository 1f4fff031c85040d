package com.miterix.uplusgo.config;

/**
 * 全局参数：服务器设置、token 和当前位置
 */
public class GlobalParameter {

    /**
     * 服务器地址（本机），客户端 id 和 secret（token 接口的 Basic 认证）
     */
    public static final String SERVER_URL = "http://127.0.0.1:8089/";
    public static final String CLIENT_ID = "uplusgo_app";
    public static final String CLIENT_SECRET = "uplusgo_secret";

    /**
     * 登录用户的 token，"Bearer ..."
     */
    public static String loginedToken;
    /**
     * 客户端 token，"Bearer ..."（NetRequestManager.clientOAuth）
     */
    public static String clientToken;

    public static double latitude;
    public static double longitude;
    public static String location;
}
