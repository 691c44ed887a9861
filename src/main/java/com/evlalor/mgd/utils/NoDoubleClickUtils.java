/*
 * Reports whether the current call comes within 800 ms of the previous one. All callers share one
 * static timestamp, guarded by the class lock.
 */
package com.evlalor.mgd.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {

    private static final long SPACE_TIME = 800;
    private static long sLastClickTime;

    //距上一次调用不足 SPACE_TIME 毫秒时返回 true
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClickTime;
        // A stored timestamp of 0 means no earlier call, so it is never a double. Every call,
        // double or not, moves the timestamp to now.
        boolean isDouble = sLastClickTime != 0 && interval >= 0 && interval < SPACE_TIME;
        sLastClickTime = now;
        return isDouble;
    }
}
