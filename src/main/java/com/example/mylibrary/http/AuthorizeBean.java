/*
 * Holds the token that the authorize call returns inside HttpResult's data.
 */
package com.example.mylibrary.http;

/**
 * 协作平台授权结果
 */
public class AuthorizeBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
