/*
 * Returns today's date as formatted by FormatUtils.formatDate, for use as a per-day counting key.
 */
package app.util;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 今天的日期 "yyyy-MM-dd"，用作按天计数的 key
     */
    public static String getToday() {
        return FormatUtils.formatDate(System.currentTimeMillis());
    }
}
