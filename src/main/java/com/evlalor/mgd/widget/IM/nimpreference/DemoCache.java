/*
 * Holds a process-wide Context and IM account in static fields; the context must be set before
 * Preferences reads or writes, because Preferences reaches SharedPreferences through it.
 */
package com.evlalor.mgd.widget.IM.nimpreference;

import android.content.Context;

/**
 * 网易云信用到的全局 context 和当前 IM 账号
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
