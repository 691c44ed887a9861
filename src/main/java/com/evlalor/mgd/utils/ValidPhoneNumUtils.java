/*
 * Checks, after trimming, that a string is 11 digits with 1 as the first digit and 3 to 9 as the
 * second.
 */
package com.evlalor.mgd.utils;

import java.util.regex.Pattern;

public class ValidPhoneNumUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    //大陆手机号：1 开头的 11 位数字
    public static boolean isRightPhoneText(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
