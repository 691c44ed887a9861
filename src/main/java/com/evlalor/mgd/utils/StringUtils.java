/*
 * Null-or-empty checks for strings. The variants besides isEmpty go through ObjectUtils.isStrempty
 * and work on its result.
 */
package com.evlalor.mgd.utils;

import android.text.TextUtils;

/**
 * 字符串判空工具（服务端会下发 "null" 字符串）
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    //null、""、"null" 都算空
    public static boolean isEmptyWithNullStr(String str) {
        // Emptiness is judged on the string that ObjectUtils.isStrempty returns, not on str
        // itself.
        return TextUtils.isEmpty(ObjectUtils.isStrempty(str));
    }

    //空值返回 ""，否则原样返回
    public static String processNullStr(String str) {
        return ObjectUtils.isStrempty(str);
    }
}
