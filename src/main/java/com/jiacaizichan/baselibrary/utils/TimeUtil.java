/*
 * Formats dates with a pattern such as DATE_PATTERN and computes a date a number of days from now.
 */
package com.jiacaizichan.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call, so the non-thread-safe formatter is never
        // shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当前时刻 days 天之后（按日历日计）
     */
    public static Date getDaysLater(int days) {
        Calendar calendar = Calendar.getInstance();
        // The month and year roll over, so the 30th of a 31-day month plus 3 gives the 2nd of the
        // next month; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
