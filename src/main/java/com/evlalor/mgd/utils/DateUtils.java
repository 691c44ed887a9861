/*
 * Formats and parses dates for display and for exchange with the server, using the China locale.
 * Two private helpers do the work: format turns a null date into an empty string, and parse turns
 * empty input or any parse exception into null. The public methods chain parse then format, and
 * fall back to the original text or a default when parsing fails. Several methods try a series of
 * patterns in order, starting with the longest. Calendar arithmetic uses the default time zone and
 * the current moment, so results involving today depend on when the method is called.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与换算。服务端时间为 "yyyy-MM-dd HH:mm:ss"，日期选择为 "yyyy-MM-dd"，时间选择为 "HH:mm"
 */
public class DateUtils {

    public static final String PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * These two formatter instances are public and shared, while the private helpers build a new
     * SimpleDateFormat on every call.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(PATTERN_DATE, Locale.CHINA);
    public static final SimpleDateFormat TIME_FORMAT_DATE2 = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String str) {
        return parse(new SimpleDateFormat(pattern, Locale.CHINA), str);
    }

    /**
     * SimpleDateFormat.parse only needs the start of the text to match, so trailing characters are
     * ignored: a value with a time parses under the date-only pattern as midnight of that day. It
     * is also lenient by default, so out-of-range fields roll over instead of failing.
     */
    private static Date parse(SimpleDateFormat format, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return format.parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    //yyyy-MM-dd
    public static String DATE_FORMAT_DATE(Date date) {
        return format(PATTERN_DATE, date);
    }

    //yyyy-MM-dd HH:mm:ss
    public static String formatDefault(Date date) {
        return format(PATTERN_DEFAULT, date);
    }

    //列表中的申请、就诊时间 yyyy-MM-dd HH:mm
    public static String formatDefault2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    //MM-dd HH:mm
    public static String formatDefault3(Date date) {
        return format("MM-dd HH:mm", date);
    }

    //"yyyy-MM-dd HH:mm:ss" 转 MM-dd HH:mm，解析不了时原样返回
    public static String formatDefault3(String str) {
        // The pattern with seconds is tried first. Text without seconds fails it and is retried
        // without them; anything that fails both is passed to ObjectUtils.isStrempty.
        Date date = parse(PATTERN_DEFAULT, str);
        if (date == null) {
            date = parse("yyyy-MM-dd HH:mm", str);
        }
        return date == null ? ObjectUtils.isStrempty(str) : formatDefault3(date);
    }

    //处方日期 yyyy-MM-dd HH:mm
    public static String formatDefault4(String str) {
        Date date = parse(PATTERN_DEFAULT, str);
        return date == null ? ObjectUtils.isStrempty(str) : format("yyyy-MM-dd HH:mm", date);
    }

    //服务时间 MM-dd HH:mm，可重复调用，解析不了时原样返回
    public static String formatTimeHHMM(String str) {
        Date date = parse(PATTERN_DEFAULT, str);
        if (date == null) {
            date = parse("yyyy-MM-dd HH:mm", str);
        }
        // A null string becomes an empty string, and unparsable text is returned unchanged. An
        // already formatted MM-dd HH:mm value fails both patterns and comes back as it was, which
        // is why calling this again is harmless.
        return date == null ? (str == null ? "" : str) : format("MM-dd HH:mm", date);
    }

    //解析 "yyyy-MM-dd HH:mm:ss"，失败返回 null
    public static Date stringToDate(String str) {
        return parse(PATTERN_DEFAULT, str);
    }

    //解析 "yyyy-MM-dd"
    public static Date stringYYYYMMDDToDate(String str) {
        return parse(PATTERN_DATE, str);
    }

    //生日 "yyyy-MM-dd"（或 "yyyy-MM"、带时间的），解析不了时返回今天（年龄为 0）
    public static Date getYYYYMMToDate(String birthday) {
        String str = birthday == null ? "" : birthday.trim();
        Date date = parse(PATTERN_DEFAULT, str);
        if (date == null) {
            date = parse(PATTERN_DATE, str);
        }
        if (date == null) {
            date = parse("yyyy-MM", str);
        }
        // When no pattern matches, the current moment is returned, which getAge turns into 0.
        return date == null ? new Date() : date;
    }

    //周岁
    public static int getAge(Date birth) {
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // A birth date in the future gives 0.
        if (born.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtract a year when this year's birthday has not come yet: someone born in March gives
        // 10 − 1 = 9 in February ten years later.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    //聊天、消息列表的时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd
    public static String formatDateTime(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is today minus one calendar day, so the check still works across month and
        // year boundaries; sameDay compares year and day of year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(target, today)) {
            return "今天 " + format("HH:mm", date);
        } else if (sameDay(target, yesterday)) {
            return "昨天 " + format("HH:mm", date);
        } else if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format(PATTERN_DATE, date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    //倒计时 HH:mm:ss
    public static String generateTime(long millis) {
        // Negative input is clamped to zero, and hours do not wrap at 24: 90061000 ms gives
        // 25:01:01.
        long totalSeconds = Math.max(millis, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    //今天加 days 天，yyyy-MM-dd
    public static String getAddDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return DATE_FORMAT_DATE(calendar.getTime());
    }

    //今天加 months 个月，yyyy-MM-dd
    public static String getAddMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the length of the target month, so one month after the
        // 31st lands on the last day of the next month.
        calendar.add(Calendar.MONTH, months);
        return DATE_FORMAT_DATE(calendar.getTime());
    }

    //"yyyy-MM-dd HH:mm:ss" 加 n 天
    public static Date getAddNDayResult(String dateTime, int n) {
        return addDays(stringToDate(dateTime), n);
    }

    //"yyyy-MM-dd" 加 n 天
    public static Date getAddNDayResultByYMD(String ymd, int n) {
        return addDays(stringYYYYMMDDToDate(ymd), n);
    }

    private static Date addDays(Date date, int n) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return calendar.getTime();
    }

    //"yyyy-MM-dd" 的星期，如 周一
    public static String dateToWeek(String ymd) {
        Date date = stringYYYYMMDDToDate(ymd);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    //两日期相差的天数
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        // Counts whole 24-hour spans of the millisecond difference, truncated toward zero, and is
        // negative when date2 is earlier; 47 hours gives 1, not 2.
        return (int) ((date2.getTime() - date1.getTime()) / (1000L * 3600 * 24));
    }

    //图表横轴 MM-dd
    public static String formatMs(String ymd) {
        Date date = stringYYYYMMDDToDate(ymd);
        return date == null ? ObjectUtils.isStrempty(ymd) : format("MM-dd", date);
    }

    //两位补零
    public static String fillZero(int n) {
        // Only 0 to 9 get a leading zero: 5 gives 05, while 12 and -3 stay as they are.
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    //本月第一天
    public static String getThisMonthStartDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return DATE_FORMAT_DATE(calendar.getTime());
    }

    //本月最后一天
    public static String getThisMonthEndDay() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the real length of the current month, so February yields 28 or
        // 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DATE_FORMAT_DATE(calendar.getTime());
    }

    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    //start 早于 end 时为 true（相等为 false），解析不了为 false
    public static boolean diffSmall(String start, String end, SimpleDateFormat format) {
        Date startDate = parse(format, start);
        Date endDate = parse(format, end);
        return startDate != null && endDate != null && startDate.before(endDate);
    }

    //0 相等，1 first 早于 second，2 first 晚于 second；解析不了为 0
    public static Integer compareTwoTimes(String first, String second, SimpleDateFormat format) {
        Date firstDate = parse(format, first);
        Date secondDate = parse(format, second);
        if (firstDate == null || secondDate == null) {
            return 0;
        }
        int result = firstDate.compareTo(secondDate);
        // Maps the sign of compareTo to this method's codes: a negative result, meaning first is
        // earlier, becomes 1, and a positive one becomes 2.
        return result == 0 ? 0 : (result < 0 ? 1 : 2);
    }

    //start 到 end 的分钟数（end - start）
    public static long getMinuteCount(String start, String end, SimpleDateFormat format) {
        Date startDate = parse(format, start);
        Date endDate = parse(format, end);
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Integer division truncates toward zero, so 90 seconds counts as 1 minute and a reversed
        // pair gives a negative count.
        return (endDate.getTime() - startDate.getTime()) / (60 * 1000);
    }
}
