// Stand-in for AVChatKit (com.netease.nim.avchatkit.AVChatKit), the NetEase call kit: keeps the options the app
// hands it; the context and the user-info provider are taken and not used. The calls themselves are AVChatCall
// (not rebuilt).
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {
    private static AVChatOptions sOptions;

    public static void setContext(Context context) {
    }

    public static void init(AVChatOptions options) {
        sOptions = options;
    }

    public static AVChatOptions getAvChatOptions() {
        return sOptions;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
    }
}
