// Stand-in for AVChatKit's AVChatOptions (com.netease.nim.avchatkit.config): settings the app fills in.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public abstract class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    /** Called when the call kit needs the app to log out. */
    public abstract void logout(Context context);
}
