/*
 * Token pair from the token endpoint. NetRequestManager prefixes access_token with "Bearer " and
 * saves refresh_token for later refreshes.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * /api/v1/uac/oauth/token 的返回
 */
public class LoginDto {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
