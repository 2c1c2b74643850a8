/*
 * Date helpers that build a new SimpleDateFormat in the default locale on every call, so no
 * formatter is shared between threads.
 */
package com.baidu.rp.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析和天数差
 */
public final class DateUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 两个日期相差的自然天数（from - to），时分秒不计
     */
    public static int daysBetween(Date from, Date to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, which gives local
        // midnight of each date.
        long start = format.parse(format.format(to)).getTime();
        long end = format.parse(format.format(from)).getTime();
        // Rounding absorbs days of 23 or 25 hours: a 23-hour span gives 0.958, which rounds to 1.
        return (int) Math.round((end - start) / (double) DAY);
    }
}
