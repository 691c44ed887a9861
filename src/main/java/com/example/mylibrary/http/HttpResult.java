/*
 * Generic response wrapper: code and message report the outcome, and data holds the payload typed
 * by T, for example HttpResult<AuthorizeBean> for the authorize call.
 */
package com.example.mylibrary.http;

/**
 * 协作平台接口返回的外层数据，code为"0"时成功
 */
public class HttpResult<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
