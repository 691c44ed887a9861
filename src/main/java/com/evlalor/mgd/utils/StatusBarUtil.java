/*
 * Adjusts the activity window's status bar in three ways: transparent with content drawn beneath
 * it, tinted with a color resource, or switched to dark icons. StatusBarLightMode(activity)
 * reports which dark-icon method the device supports, and its result is meant to be passed to
 * StatusBarLightMode(activity, type).
 */
package com.evlalor.mgd.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明、颜色、深色文字
 */
public class StatusBarUtil {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_M = 3;

    //全透明状态栏，内容延伸到状态栏下
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the translucent flag is cleared and the window draws a transparent bar
        // itself. LAYOUT_FULLSCREEN and LAYOUT_STABLE let content extend under the bar. Older
        // versions only have the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //状态栏颜色（颜色资源 id）
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window draws the bar color only with this flag set. Below Lollipop the method
            // does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    //可用的状态栏深色文字方式（3 为 Android M 方式，0 为不支持），由 StatusBarLightMode(activity, type) 设置
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return TYPE_M;
        }
        return TYPE_NONE;
    }

    //按 type 设置状态栏深色文字
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == TYPE_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing keeps the flags already on the decor view, such as those set by
            // transparencyBar, while adding the light-status-bar flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
