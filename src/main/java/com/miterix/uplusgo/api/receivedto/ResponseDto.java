/*
 * Generic envelope for server replies. NetRequestManager.acquireCaptcha treats the code "SUCCESS"
 * as success and hands any other code to ExceptionHandler.
 */
package com.miterix.uplusgo.api.receivedto;

/**
 * 服务器通用返回：{"code":"SUCCESS"|错误码,"msg":...,"payload":...}
 */
public class ResponseDto<T> {
    private String code;
    private String msg;
    private T payload;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getPayload() {
        return payload;
    }
}
