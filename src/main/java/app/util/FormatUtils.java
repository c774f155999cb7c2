/*
 * Stateless text, number and date formatting helpers for display. Most date-string methods split
 * text on '-' or cut it at fixed positions, so they assume the layout yyyy-MM-dd HH:mm:ss and can
 * throw on shorter input. The two ThreadLocal SimpleDateFormat fields give each thread its own
 * parser, because SimpleDateFormat keeps mutable state; parseDateTime and isToday use them. The
 * methods that turn a millisecond value into text build a fresh format on each call, using the
 * default locale and time zone.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static final String charsetName = "utf-8";
    /**
     * Full-timestamp parser behind parseDateTime, created on the first get() in each thread.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }
    };
    /**
     * Day-only format that isToday uses to compare two instants as text; any two times on the same
     * calendar day render to the same yyyy-MM-dd string.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }
    };

    /**
     * Maps both null and the empty string to null; whitespace-only text is kept as it is.
     */
    public static String nullIfEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value;
    }

    /**
     * True for null, for whitespace-only text, or for the word null in any case after trimming;
     * for example " NULL " counts as blank.
     */
    public static boolean isNullOrBlankString(String object) {
        return object == null || "".equalsIgnoreCase(object.trim()) || "null".equalsIgnoreCase(object.trim());
    }

    /**
     * Keeps the first two '-' parts, so yyyy-MM-dd becomes yyyy-MM. Text without a '-' gives an
     * empty string, and null stays null.
     */
    public static String toYearMonth(String dateStr) {
        if (dateStr != null) {
            if (dateStr.split("-").length > 1) {
                return dateStr.split("-")[0] + "-" + dateStr.split("-")[1];
            } else {
                return "";
            }
        }
        return dateStr;
    }

    /**
     * Takes characters 5 to 10, which for yyyy-MM-dd HH:mm:ss is "MM-dd " including the trailing
     * space. Text shorter than 11 characters gives an empty string.
     */
    public static String sliceMonthDay(String dateStr) {
        if (dateStr != null) {
            if (dateStr.length() >= 11) {
                return dateStr.substring(5, 11);
            } else return "";
        }
        return dateStr;
    }

    /**
     * Rejoins the first three '-' parts, so the third part keeps any time suffix. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and null gives an empty string.
     */
    public static String toYearMonthDay(String dateStr) {
        if (dateStr != null) {
            return dateStr.split("-")[0] + "-" + dateStr.split("-")[1] + "-" + dateStr.split("-")[2];
        }
        return "";
    }

    /**
     * Cuts the third part to two characters, turning yyyy-MM-dd HH:mm:ss into yyyy-MM-dd.
     */
    public static String truncateDayPart(String dateStr) {
        if (dateStr != null) {
            return dateStr.split("-")[0] + "-" + dateStr.split("-")[1] + "-" + dateStr.split("-")[2].substring(0, 2);
        }
        return "";
    }

    /**
     * Puts 年, 月 and 日 after the first three parts, so yyyy-MM-dd becomes yyyy年MM月dd日; the input
     * needs at least three parts.
     */
    public static String toChineseDate(String dateStr) {
        if (dateStr != null) {
            return dateStr.split("-")[0] + "年" + dateStr.split("-")[1] + "月" + dateStr.split("-")[2] + "日";
        }
        return "";
    }

    public static String shortenDate(String dateStr) {
        return dateStr.substring(0, 4) + "-" + dateStr.substring(5, dateStr.length() - 1);
    }

    /**
     * Needs at least two '-' parts, and null gives an empty string.
     */
    public static String toChineseYearMonth(String dateStr) {
        if (dateStr != null) {
            return dateStr.split("-")[0] + "年" + dateStr.split("-")[1] + "月";
        }
        return "";
    }

    /**
     * Text without a '-' is returned unchanged, and so is null.
     */
    public static String toChineseYear(String dateStr) {
        if (dateStr != null && dateStr.contains("-")) {
            return dateStr.split("-")[0] + "年";
        }
        return dateStr;
    }

    /**
     * Takes characters from index 11 up to three before the end, so yyyy-MM-dd HH:mm:ss yields
     * HH:mm; null gives 00:00.
     */
    public static String toTimeOfDay(String dateStr) {
        return dateStr != null ? dateStr.substring(11, dateStr.length() - 3) : "00:00";
    }

    /**
     * format(Object) accepts the boxed millisecond value as a Number; a null Long throws.
     */
    public static String formatShortDateTime(Long publishTime) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(publishTime);
    }

    /**
     * Divides by 10000 in three steps, then rounds to two decimals through DecimalFormat text; for
     * example 123456 gives 12.3456, which becomes 12.35. If the formatted text does not parse, as
     * in a locale with a comma decimal separator, the unrounded value is returned.
     */
    public static double centsToYuan(long cent) {
        double g = cent / 100.0;
        double m = g / 10.0;
        double y = m / 10.0;
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        try {
            y = Double.parseDouble(decimalFormat.format(y));
        } catch (Exception e) {
        }
        return y;
    }

    /**
     * Scales like centsToYuan but returns the formatted text, so 5 gives "0.00" and 123456 gives
     * "12.35". The parse only checks the text, and its result is discarded.
     */
    public static String centsToYuanText(long cent) {
        double g = cent / 100.0;
        double m = g / 10.0;
        double y = m / 10.0;
        String y2 = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        try {
            y2 = decimalFormat.format(y);
            Double.parseDouble(y2);
        } catch (Exception e) {

        }
        return y2;
    }


    /**
     * The pattern ##0.00 shows at least one integer digit and exactly two decimals, rounding
     * half-even; 0.5 gives 0.50.
     */
    public static String formatTwoDecimals(double value) {
        String temp = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        try {
            temp = decimalFormat.format(value);
            Double.parseDouble(temp);
        } catch (Exception e) {

        }
        return temp;
    }


    /**
     * Cuts rather than rounds, working on the String.valueOf text: 3.456 gives 3.45, while 2.5
     * stays 2.5 because only fractions longer than two digits are touched.
     */
    public static String truncateTwoDecimals(double value) {
        String temp = "0.00";
        try {
            temp = String.valueOf(value);
            if (!temp.contains(".")) temp += ".00";
            else {
                String[] parts = temp.split("\\.");
                if (parts.length > 1 && parts[1].length() > 2) {
                    String sub = parts[1].substring(0, 2);
                    temp = parts[0] + "." + sub;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * True when every argument is non-blank and all of them are equal ignoring case. An empty
     * argument list returns true.
     */
    public static boolean allSameNonEmpty(String... list) {
        boolean rs = true;
        String told = null;
        for (String text : list) {
            if (FormatUtils.isNullOrBlankString(text)) {
                rs = false;
                break;
            }
            if (told != null && !text.equalsIgnoreCase(told)) {
                rs = false;
                break;
            }
            told = text;
            rs = true;
        }
        return rs;
    }

    /**
     * Clamps start to 0 and end to the text length before applying the span. Null or empty text
     * gives an empty string, and start must still not exceed end after clamping.
     */
    public static CharSequence colorSpan(String info, int color, int start, int end) {
        if (TextUtils.isEmpty(info)) return "";
        if (start < 0) start = 0;
        if (end > info.length()) end = info.length();
        Spannable span = new SpannableString(info);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * MB values use the plain float text form, for example 2.0MB rather than 2.00MB.
     */
    public static String formatFileSize(long size) {
        return formatFileSizeOptions(size, false);
    }

    /**
     * Units step by 1024, and precision falls as the value grows: two decimals below 10 of a unit,
     * one below 100, and none above that. Integer division truncates before the float division.
     */
    public static String formatFileSizeOptions(long size, boolean isRetain2Int) {
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat dfs = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (size < 1024)
            fileSizeString = String.valueOf(size + "B");
        else if (size < 10 * 1024) {
            // For 5000 bytes, 500000/1024 is 488, and 488/100 gives 4.88KB.
            fileSizeString = String.valueOf((float) (size * 100 / 1024) / 100) + "KB";
        } else if (size < 100 * 1024) {
            fileSizeString = String.valueOf((float) (size * 10 / 1024) / 10) + "KB";
        } else if (size < 1 * 1024 * 1024) {
            fileSizeString = String.valueOf(size / 1024) + "KB";
        } else if (size < 10 * 1024 * 1024) {
            // With isRetain2Int, DecimalFormat pads the MB value, so exactly 2 MB prints 2.00MB
            // instead of 2.0MB.
            if (isRetain2Int)
                fileSizeString = df.format((float) (size * 100 / 1024 / 1024) / 100) + "MB";
            else
                fileSizeString = String.valueOf((float) (size * 100 / 1024 / 1024) / 100) + "MB";

        } else if (size < 100 * 1024 * 1024) {
            if (isRetain2Int)
                fileSizeString = dfs.format((float) (size * 10 / 1024 / 1024) / 10) + "MB";
            else
                fileSizeString = String.valueOf((float) (size * 10 / 1024 / 1024) / 10) + "MB";
        } else if (size < 1 * 1024 * 1024 * 1024) {
            fileSizeString = String.valueOf(size / 1024 / 1024) + "MB";
        } else {
            // 1610612736 bytes gives 150 after the divisions, so the text is 1.5GB.
            fileSizeString = String.valueOf((float) (size * 100 / 1024 / 1024 / 1024) / 100) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Parses full-timestamp text and compares its day with the current day. Text that fails to
     * parse gives false.
     */
    public static boolean isToday(String stringDate) {
        boolean rs = false;
        Date date = parseDateTime(stringDate);
        Date cdate = new Date();
        if (date != null)
            rs = dateFormat.get().format(cdate).equals(dateFormat.get().format(date));
        return rs;
    }

    /**
     * Returns null only when a ParseException occurs. DateFormat.parse reads from the start of the
     * text and can ignore anything left after a matching prefix.
     */
    public static Date parseDateTime(String stringDate) {
        Date dateTime = null;
        try {
            dateTime = dateTimeFormat.get().parse(stringDate);
        } catch (ParseException e) {
        }
        return dateTime;
    }

    /**
     * Keeps only CJK ideographs in the range 4e00 to 9fa5, underscores, ASCII letters and digits.
     */
    public static String stripNonWordChars(String word) {

        if (TextUtils.isEmpty(word)) return "";
        String regEx = "[^\u4e00-\u9fa5_a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        word = word.replaceAll(regEx, "");

        return word;
    }

    /**
     * Removes every character outside the ideograph range 4e00 to 9fa5.
     */
    public static String extractChinese(String word) {
        if (TextUtils.isEmpty(word)) return "";
        String regEx = "[^\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        word = word.replaceAll(regEx, "");
        return word;
    }

    /**
     * Tries the two characters after the first, then the first two, then the first one, and
     * returns the first try that still contains ideographs. A three-letter Latin word ends with an
     * empty string.
     */
    public static String extractNameChars(String word) {
        if (TextUtils.isEmpty(word)) return "";
        String name = null;
        if (word.length() >= 3) {
            name = extractChinese(word.substring(1, 3));
        }
        if (TextUtils.isEmpty(name) && word.length() >= 2)
            name = extractChinese(word.substring(0, 2));
        if (TextUtils.isEmpty(name))
            name = extractChinese(word.substring(0, 1));

        return name;
    }

    /**
     * Keeps only the digits 0 to 9; for example "138-0000 1234" collapses to its digits. Null
     * input throws.
     */
    public static String extractDigits(String text) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        text = text.replaceAll(regEx, "");
        text = text.replaceAll(" ", "");
        return text;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text != null ? text.trim() : text);
    }


    /**
     * A space becomes the ideographic space U+3000, and every other character below 0x7F shifts by
     * 65248 (0xFEE0); for example 'A' (0x41) becomes U+FF21. Characters from 0x7F upward are kept,
     * and null input throws.
     */
    public static String toFullWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    /**
     * Null or empty text gives "--". Longer text keeps its first 11 characters, which for
     * yyyy-MM-dd HH:mm:ss is the date and the following space.
     */
    public static String truncateToEleven(String text) {
        if (TextUtils.isEmpty(text)) return "--";
        try {
            if (!TextUtils.isEmpty(text) && text.length() > 11)
                text = text.substring(0, 11);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Takes characters 5 to 9, which is MM-dd for yyyy-MM-dd text. On shorter text substring
     * throws, and the catch returns the input unchanged.
     */
    public static String toMonthDay(String text) {
        if (TextUtils.isEmpty(text)) return "--";
        try {
            if (!TextUtils.isEmpty(text))
                text = text.substring(5, 10);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Keeps the first 16 characters, which is yyyy-MM-dd HH:mm for full timestamps; shorter text
     * is returned as it is.
     */
    public static String truncateToMinute(String text) {
        if (TextUtils.isEmpty(text)) return "--";
        try {
            if (!TextUtils.isEmpty(text) && text.length() >= 16)
                text = text.substring(0, 16);
        } catch (Exception e) {
        }
        return text;

    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * kk is the 1 to 24 hour field, so midnight prints as 24:00 rather than 00:00.
     */
    public static String formatHourMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("kk:mm");
        return format.format(date);
    }


    public static String formatDateWithWeekday(long time) {
        Date date = new Date(time);
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE kk:mm");
        return format.format(date);
    }

    public static String formatDateHourMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        return format.format(date);
    }

    public static String formatDateTimeSeconds(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        return format.format(date);
    }

    /**
     * Converts seconds to mm:ss; for example 125 gives 02:05. Values above 3600 are capped at
     * "60:00", which is also what 3600 itself gives.
     */
    public static String formatDuration(int time) {
        if (time > 3600) return "60:00";
        String _time = "";
        int m = time / 60;
        String ms = m > 9 ? m + "" : "0" + m;
        int s = time % 60;
        String ss = s > 9 ? s + "" : "0" + s;
        _time = ms + ":" + ss;
        return _time;
    }


    public static String formatDayDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatChineseDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    public static String formatClock(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("kk:mm");
        return format.format(date);
    }

    public static String formatYearMonth(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    public static String formatMonth(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * Uses the currency format of Locale.CHINA, with its currency symbol in front and two
     * decimals.
     */
    public static String formatCurrency(double money) {
        String text = NumberFormat.getCurrencyInstance(Locale.CHINA).format(money);
        return text;
    }

    /**
     * Drops everything from the decimal point onward, keeping the sign and the symbol.
     */
    public static String formatCurrencyInteger(double money) {
        String text = NumberFormat.getCurrencyInstance(Locale.CHINA).format(money);
        return text.substring(0, text.indexOf("."));
    }

    /**
     * Drops the first character, and for negative values the second one too. This assumes the
     * symbol and the minus sign each take one character ahead of the digits.
     */
    public static String formatCurrencyUnsigned(double money) {
        String text = NumberFormat.getCurrencyInstance(Locale.CHINA).format(money);
        if (money >= 0) return text.substring(1, text.indexOf("."));
        else return text.substring(2, text.indexOf("."));
    }

    /**
     * Keeps the decimals; for negative values it keeps the first character and drops the second.
     */
    public static String formatCurrencySigned(double money) {
        String text = NumberFormat.getCurrencyInstance(Locale.CHINA).format(money);
        if (money >= 0) return text.substring(1, text.length());
        else return text.substring(0, 1) + text.substring(2, text.length());
    }

    /**
     * Takes characters 0 to 3 and 5 to 6, so yyyy-MM-dd gives yyyy-MM; non-null text shorter than
     * 7 characters throws.
     */
    public static String toYearMonthDash(String text) {
        if (text != null) {
            return text.substring(0, 4) + "-" + text.substring(5, 7);
        } else {
            return text;
        }
    }

    public static String formatSqlDate(long time) {
        java.sql.Date date = new java.sql.Date(time);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The pattern MMddkkmmss gives ten digits with no separators.
     */
    public static String formatCompactTimestamp(long time) {
        java.sql.Date date = new java.sql.Date(time);
        return new SimpleDateFormat("MMddkkmmss").format(date);
    }

    /**
     * A right side that is null, empty or the literal "null" leaves left alone; otherwise it is
     * appended in parentheses, so a and b give a(b).
     */
    public static String appendInBrackets(String left, String right) {
        String str = "";
        if (TextUtils.isEmpty(right) || right == null || "null".equals(right))
            str = left;
        else
            str = left + "(" + right + ")";
        return str;
    }

    /**
     * Only URLs starting with http are scanned. The query is everything after the first '?', or
     * the whole URL if there is none. The first pair that starts with param supplies the text
     * after its '='; if none does, def is returned.
     */
    public static String getUrlParam(Context context, String url, String param, String def) {
        String result = def;
        if (url.startsWith("https") || url.startsWith("http")) {
            String params = url.substring(url.indexOf("?") + 1);
            String[] paramArray = params.split("&");
            for (String _param : paramArray) {
                if (_param.startsWith(param)) {
                    result = _param.substring(_param.indexOf("=") + 1);
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Matches eleven digits starting with 13x, 15x, 17x, 18x or 147; null input throws.
     */
    public static boolean isMobileNumber(String str) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$");
        Matcher m = p.matcher(str);
        boolean isMatch = m.matches();
        return isMatch;
    }

    /**
     * Pads only values below 10, so 7 gives 00:07 and 42 gives 00:42; values of 60 or more are not
     * split into minutes.
     */
    public static String formatSecondsAsClock(int seconds) {
        String rs = seconds > 9 ? "00:" + seconds : "00:0" + seconds;
        return rs;
    }

    /**
     * Gives two decimals, rounding half-even, with at least one integer digit.
     */
    public static String formatDecimal(double value) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(value);
    }


}
