/*
 * Thin adapter over SPUtils. It saves any value under a file and key, and reads it back with a
 * null default, so the stored value returns in the type it was saved with.
 */
package com.evlalor.mgd.utils;

import android.content.Context;

/**
 * 按文件名和键保存对象（MySpManger 存的是 json 字符串）
 */
public class SharedPreferencesUtils {

    public static void saveObj2SP(Context context, Object obj, String fileName, String key) {
        SPUtils.put(context, fileName, key, obj);
    }

    //没有存过时返回 null
    public static Object getObjFromSp(Context context, String fileName, String key) {
        return SPUtils.get(context, fileName, key, null);
    }
}
