/*
 * Wraps the keyboard-resize workaround in a per-activity object. getInstance builds a fresh
 * instance for the given activity, and init passes that activity to
 * AndroidBug5497Workaround.assistActivity.
 */
package com.evlalor.mgd.utils;

import android.app.Activity;

/**
 * 全屏 H5 页面的软键盘适配，与 AndroidBug5497Workaround 相同
 */
public class KeyBoardListener {

    private final Activity mActivity;

    private KeyBoardListener(Activity activity) {
        mActivity = activity;
    }

    //每个页面一个实例，不持有静态引用
    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    public void init() {
        AndroidBug5497Workaround.assistActivity(mActivity);
    }
}
