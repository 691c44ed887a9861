/*
 * Stores and reads the IM account and token as strings in a private SharedPreferences file. Each
 * call reaches the file through the context held by DemoCache. DemoCache.setContext must therefore
 * run first, or the lookup fails on a null context.
 */
package com.evlalor.mgd.widget.IM.nimpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的网易云信登录账号和 token（登录成功后保存，启动时用于自动登录）
 */
public class Preferences {

    private static final String FILE_NAME = "nim_login_info";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so an immediate read
        // already sees the new value.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        // A missing key yields null, which lets callers tell "nothing saved" from an empty string.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
