// Stands in for the NIM UI kit's time utility.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
    /** month is 0-based, as a DatePicker and GregorianCalendar give it. */
    public static String getFormatDatetime(int year, int month, int day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new GregorianCalendar(year, month, day).getTime());
    }

    public static String getTimeShowString(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(millis);
    }
}
