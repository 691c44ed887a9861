/*
 * Builds an OkHttp HttpLoggingInterceptor at BODY level, so request and response lines, headers
 * and bodies are all passed to Log.e under the "libinfo" tag. Each call returns a new interceptor.
 */
package com.example.mylibrary.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {
    public static String TAG = "Interceptor %s";

    public static HttpLoggingInterceptor LogInterceptor() {
        //Log请求报文，body为Log的级别
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("libinfo", message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }


}
