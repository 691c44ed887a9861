package com.example.mylibrary.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 协作平台接口
 */
public interface ApiServer {

    /**
     * 授权登录
     */
    @POST("coop/authorize")
    Call<HttpResult<AuthorizeBean>> authorize(@QueryMap Map<String, Object> map, @Body AuthorizeBody body);
}
