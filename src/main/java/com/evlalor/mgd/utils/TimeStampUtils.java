/*
 * Converts between millisecond timestamps and date strings. Parsing builds a new SimpleDateFormat
 * with the China locale on each call, and formatting goes through DateUtils.formatDefault.
 */
package com.evlalor.mgd.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳
 */
public class TimeStampUtils {

    public static long getLongTimeStamp() {
        return System.currentTimeMillis();
    }

    //按 format 解析时间字符串，失败返回 0
    public static long date2TimeStamp(String date, String format) {
        try {
            // Any failure, including a bad pattern or a null date, gives 0.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    //"yyyy-MM-dd HH:mm:ss"
    public static String timeStampToStr(long timeStamp) {
        return DateUtils.formatDefault(new Date(timeStamp));
    }
}
