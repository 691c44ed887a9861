// Stand-in for AVChatKit (com.netease.nim.avchatkit.AVChatKit), the NetEase call kit: keeps the context, the
// options and the user-info provider the app hands it. The calls themselves are AVChatCall (not rebuilt).
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {
    private static Context sContext;
    private static AVChatOptions sOptions;
    private static IUserInfoProvider sUserInfoProvider;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(AVChatOptions options) {
        sOptions = options;
    }

    public static AVChatOptions getAvChatOptions() {
        return sOptions;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        sUserInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return sUserInfoProvider;
    }
}
