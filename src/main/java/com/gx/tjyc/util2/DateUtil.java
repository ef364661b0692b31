/*
 * Formats dates and epoch timestamps, builds dates some months away from now, and counts days
 * between dotted date texts. Callers either pass one of the shared SimpleDateFormat constants or a
 * pattern string. Both formatTimestamp overloads end in the SimpleDateFormat one, which returns ""
 * for a zero timestamp and scales 10-digit second values to milliseconds. The constants use the
 * device's default locale, while the pattern-string overload fixes English.
 */
package com.gx.tjyc.util2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * 时间格式化 yyyy-MM-dd
     */
    public static final SimpleDateFormat dashDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The a pattern writes the locale's AM/PM marker, such as the 上午 and 下午 in the daysBetween
     * example under a Chinese default locale.
     */
    public static final SimpleDateFormat dotDateAmPm = new SimpleDateFormat("yyyy.MM.dd a");
    public static final SimpleDateFormat dotDate = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat slashMinute = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat yearMonthChinese = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat chineseDate = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat chineseMinute = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat chineseSecond = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    public static final SimpleDateFormat chineseMonthDayMinute = new SimpleDateFormat("MM月dd日 HH:mm");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat yearMonth = new SimpleDateFormat("yyyyMM");
    public static final SimpleDateFormat compactDate = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    public static final SimpleDateFormat monthChinese = new SimpleDateFormat("MM月");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public static final SimpleDateFormat monthDayChinese = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    /**
     * E writes the short weekday name in the default locale, so the text changes with the device
     * language.
     */
    public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");
    public static final SimpleDateFormat monthDayAlt = new SimpleDateFormat("MM-dd");


    /**
     * 按格式格式化时间戳,时间戳为0返回空字符
     * @param format
     *         时间格式：和SimpleDateFormat(format)一样
     *         10位(秒)时间戳会先乘以1000转成毫秒
     * @param lDate
     * @return
     */
    public static String formatTimestamp(String format,long lDate){
        if(lDate == 0) {
            return "";
        }
        // A new formatter is built on every call with Locale.ENGLISH, so a and E patterns give
        // English AM/PM and weekday names here, unlike the shared constants.
        return formatTimestamp(new SimpleDateFormat(format,Locale.ENGLISH),lDate);
    }


    /**
     * months月后的时间按format格式化的字符串
     * @param format
     * @param months
     * @return
     */
    public static String formatMonthsFromNow(SimpleDateFormat format,int months){
        Calendar mCalendar = Calendar.getInstance();
        // Calendar.add keeps the time of day and moves the month, clamping the day when needed, so
        // day 31 plus one month into a 30-day month lands on day 30. Negative months go back.
        mCalendar.add(Calendar.MONTH,months);
        return format.format(mCalendar.getTime());
    }


    /**
     * 按格式格式化时间戳,时间戳为0或format为null返回空字符
     * @param format
     *         时间格式：如minuteFormat,dashDate等
     *         10位(秒)时间戳会先乘以1000转成毫秒
     * @param lDate
     * @return
     */
    public static String formatTimestamp(SimpleDateFormat format,long lDate){
        if(lDate == 0) {
            return "";
        }
        // The check counts characters, not magnitude. 1,000,000,000 through 9,999,999,999 is taken
        // as seconds and multiplied by 1000, a 13-digit millisecond value passes unchanged, and a
        // nine-digit negative value, being ten characters with its sign, is also scaled.
        if(String.valueOf(lDate).length() == 10){
            lDate = lDate * 1000;
        }
        String dateString = "";
        if(format != null) {
            dateString = format.format(new Date(lDate));
        }
        return dateString;
    }

    /**
     * months月后的 Date对象
     * @param months
     * @return
     */
    public static Date monthsFromNow(int months){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.MONTH,months);
        return mCalendar.getTime();
    }

    /**
     * Whole days between the dates that start two duration texts, such as "2026.12.11 上午" and
     * "2026.12.14 下午" (3).
     */
    public static long daysBetween(String start, String end) {
        // Each parse starts at position 0 and stops after yyyy.MM.dd, so a trailing half-day
        // marker is ignored. A text with no parsable date prefix gives null here and then a
        // NullPointerException. StringUtils2.isValidDate checks the same prefix.
        long millis = dotDate.parse(end, new ParsePosition(0)).getTime()
                - dotDate.parse(start, new ParsePosition(0)).getTime();
        // Rounding absorbs 23- or 25-hour days around clock changes. Day 11 to day 14 of one month
        // is 259,200,000 ms divided by 86,400,000, which is 3. An end before the start gives a
        // negative count.
        return Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
    }

}
