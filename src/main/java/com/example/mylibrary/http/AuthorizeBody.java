/*
 * Carries the caller's token, client credentials and doctor, organisation and department
 * identifiers for the authorize POST.
 */
package com.example.mylibrary.http;

/**
 * 协作平台授权请求体，字段名即JSON的key
 */
public class AuthorizeBody {
    public String token;
    public String clientId;
    public String clientSecret;
    public String loginName;
    public String doctorName;
    public String orgCode;
    public String deptCode;
}
