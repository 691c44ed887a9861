/*
 * Writes error-level logcat messages under the default or a given tag, only while
 * AllUtilConfig.LogSwitch is on. Long text is split into chunks of at most 4000 characters.
 */
package com.evlalor.mgd.utils;

import android.util.Log;

import com.evlalor.mgd.config.AllUtilConfig;

/**
 * 日志工具，受 AllUtilConfig.LogSwitch 全局开关控制
 */
public class LogUtil {

    private static final String TAG = "mgd";
    private static final int MAX_LENGTH = 4000;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!AllUtilConfig.LogSwitch) {
            return;
        }
        // A null msg becomes the text "null", so it is still logged, and a null tag falls back to
        // TAG.
        String text = String.valueOf(msg);
        //logcat 单条长度有限，长 json 分段打印
        for (int i = 0; i < text.length(); i += MAX_LENGTH) {
            Log.e(tag == null ? TAG : tag, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
        }
        // The loop never runs for empty text, so this branch still writes one empty line.
        if (text.length() == 0) {
            Log.e(tag == null ? TAG : tag, text);
        }
    }
}
