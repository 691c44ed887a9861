/*
 * Keeps the session id in preferences through SPUtils under one fixed file and key. getNewUUID
 * generates a random UUID and saves it, getCurrentUID reads it back with an empty-string default,
 * and ToClearSessionId removes it. getRandomString stands apart and draws each character from a
 * SecureRandom.
 */
package com.evlalor.mgd.utils;

import android.content.Context;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.constant.SConstant;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 会话 id（Commons-Session）的存取
 */
public class AppSPUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom sRandom = new SecureRandom();

    //当前的 sessionId，没有时返回 ""
    public static String getCurrentUID() {
        return (String) SPUtils.get(MyApplication.getContext(), SConstant.LoginFile_UUID, SConstant.Key_LoginFile_UUID, "");
    }

    //新建 sessionId 并保存为当前值
    public static String getNewUUID() {
        String uuid = UUID.randomUUID().toString();
        // Saving replaces any earlier id, so getCurrentUID returns this one until it is cleared.
        SPUtils.put(MyApplication.getContext(), SConstant.LoginFile_UUID, SConstant.Key_LoginFile_UUID, uuid);
        return uuid;
    }

    //清空 sessionId
    public static void ToClearSessionId(Context context) {
        SPUtils.remove(context, SConstant.LoginFile_UUID, SConstant.Key_LoginFile_UUID);
    }

    //字母和数字组成的随机串
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each of the 62 letters and digits is equally likely at every position; a length of 0
            // returns an empty string.
            sb.append(RANDOM_CHARS.charAt(sRandom.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
