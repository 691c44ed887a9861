/*
 * Wraps fastjson's object and array parsing so callers get null instead of an exception. Empty or
 * null input returns null before any parsing, and a parse failure is logged and also returns null.
 * Callers therefore have to null-check the result, as WelcomePresenter does.
 */
package com.evlalor.mgd.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析，空串或格式错误时返回 null 而不抛异常
 */
public class FastJsonUtil {

    public static <T> T getObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("FastJsonUtil getObject 解析失败：" + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getListObjects(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.e("FastJsonUtil getListObjects 解析失败：" + e.getMessage());
            return null;
        }
    }
}
