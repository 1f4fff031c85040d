package com.miterix.uplusgo.api.receivedto;

/**
 * RetrofitService.loginServer 的返回（无调用者读取）
 */
public class UserModel {
}
