/*
 * Shows one toast at a time from any thread, using the application context. Calls made off the
 * main thread are posted to a main-looper handler. Each new toast cancels the previous one kept in
 * sToast, and durations under 2000 ms are cut short by a delayed cancel.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evlalor.mgd.MyApplication;

/**
 * 全局 Toast，使用 application context，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showMessage(String msg) {
        showMessage(msg, 2000);
    }

    public static void showMessage(int resId) {
        Context context = MyApplication.getContext();
        if (context != null) {
            showMessage(context.getString(resId));
        }
    }

    /**
     * @param durationMs 显示时长（毫秒）
     */
    public static void showMessage(final String msg, final int durationMs) {
        // Null or empty messages are ignored and show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg, durationMs);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, durationMs);
                }
            });
        }
    }

    private static void show(String msg, int durationMs) {
        Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // Only two system lengths exist: more than 2000 ms gives LENGTH_LONG, and 2000 ms or less
        // gives LENGTH_SHORT.
        final Toast toast = Toast.makeText(context, msg, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast = toast;
        toast.show();
        //比系统时长短时提前取消
        if (durationMs < 2000) {
            // The local toast is cancelled, not sToast, so a newer toast is not cut off. For
            // example, 1000 ms shows a short toast and cancels it after one second.
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, durationMs);
        }
    }
}
