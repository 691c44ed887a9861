/*
 * Serializes objects to JSON with one of two shared Gson instances. The default one writes
 * HTML-sensitive characters such as < > & = as unicode escapes, while the other leaves them as
 * they are.
 */
package com.evlalor.mgd.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 序列化
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();
    private static final Gson sGsonUnEscape = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJsonString(Object obj) {
        return sGson.toJson(obj);
    }

    //不转义 html 字符（= & < 等保持原样）
    public static String toJsonStringUnHtmlEscape(Object obj) {
        return sGsonUnEscape.toJson(obj);
    }
}
