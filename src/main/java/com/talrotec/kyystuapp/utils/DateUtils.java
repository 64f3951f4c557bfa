/*
 * Formats, parses and shifts dates and times as strings, mostly in the yyyy-MM-dd and yyyy-MM-dd
 * HH:mm:ss layouts, using the device's default time zone and locale. Formatting methods build a
 * new SimpleDateFormat on every call, so no formatter instance is shared between threads. The
 * string-arithmetic methods read fixed character offsets into a GregorianCalendar and let
 * Calendar.add carry overflow into larger fields. They write the result back through private
 * zero-padding formatters whose output has the DATE_TIME_FORMAT layout, so it can be fed back in.
 * On bad input, parsing returns null, returns the current time, or throws ParseException,
 * depending on the method.
 */
package com.talrotec.kyystuapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * Pattern strings shared by the format and parse methods. SHORT_YEAR_COMPACT_FORMAT keeps only
     * two year digits, giving 12 digits where COMPACT_DATE_TIME_FORMAT gives 14.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final String TIME_COMPACT_FORMAT = "HHmmss";
    public static final String SHORT_YEAR_COMPACT_FORMAT = "yyMMddHHmmss";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String SHORT_TIME_FORMAT = "HH:mm";

    private static char SEPARATOR = '-';
    /**
     * Aliases for Calendar field constants, passed as part to addToDateTime and addToDate and read
     * by the private formatters. They are public and not final, so assigning one changes which
     * field those formatters read.
     */
    public static int CALENDAR_YEAR = Calendar.YEAR;
    public static int CALENDAR_MONTH = Calendar.MONTH;
    public static int CALENDAR_DAY = Calendar.DATE;
    public static int CALENDAR_HOUR_OF_DAY = Calendar.HOUR_OF_DAY;
    public static int CALENDAR_MINUTE = Calendar.MINUTE;
    public static int CALENDAR_SECOND = Calendar.SECOND;

    /**
     * Each of these "now" methods reads the clock separately, so two consecutive calls can fall on
     * different seconds or, near midnight, different days.
     */
    public static String today() {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
        return fmt.format(new Date());
    }

    public static String nowDateTime() {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_TIME_FORMAT);
        return fmt.format(new Date());
    }

    public static String nowCompact() {
        SimpleDateFormat fmt = new SimpleDateFormat(COMPACT_DATE_TIME_FORMAT);
        return fmt.format(new Date());
    }

    public static String nowTimeCompact() {
        SimpleDateFormat fmt = new SimpleDateFormat(TIME_COMPACT_FORMAT);
        return fmt.format(new Date());
    }

    public static String nowTime() {
        SimpleDateFormat fmt = new SimpleDateFormat(TIME_FORMAT);
        return fmt.format(new Date());
    }

    public static String nowShortCompact() {
        SimpleDateFormat fmt = new SimpleDateFormat(SHORT_YEAR_COMPACT_FORMAT);
        return fmt.format(new Date());
    }

    /**
     * Uses the 12-digit two-year pattern, not the 14-digit one that nowCompact uses.
     */
    public static String formatCompact(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat(SHORT_YEAR_COMPACT_FORMAT);
        return fmt.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
        return fmt.format(date);
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_TIME_FORMAT);
        return fmt.format(date);
    }

    /**
     * Returns null when source doesn't match format, because the ParseException is swallowed.
     * SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll into
     * the next year instead of failing.
     */
    public static Date parseDate(String format, String source) {
        Date d = null;
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        try {
            d = fmt.parse(source);
        } catch (ParseException ignored) {
        }
        return d;
    }

    /**
     * source must parse, since a null from parseDate is dereferenced here and throws
     * NullPointerException.
     */
    public static java.sql.Date parseSqlDate(String format, String source) {
        return new java.sql.Date(DateUtils.parseDate(format, source).getTime());
    }

    /**
     * Formats to yyyy-MM-dd and parses back, which drops the time of day and leaves midnight of
     * that day in the default zone.
     */
    public static java.sql.Date toSqlDate(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
        String dateString = fmt.format(date);
        return DateUtils.parseSqlDate(DATE_FORMAT, dateString);
    }

    /**
     * dateTime must have the yyyy-MM-dd HH:mm:ss layout: year, month, day, hour, minute and second
     * are read from offsets 0, 5, 8, 11, 14 and 17 without checking the separators. A shorter
     * string throws StringIndexOutOfBoundsException. The month is reduced by one because Calendar
     * months start at zero.
     */
    public static String addToDateTime(String dateTime, int part, int step) {
        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(dateTime.substring(0, 4)),
                Integer.parseInt(dateTime.substring(5, 7)) - 1,
                Integer.parseInt(dateTime.substring(8, 10)),
                Integer.parseInt(dateTime.substring(11, 13)),
                Integer.parseInt(dateTime.substring(14, 16)),
                Integer.parseInt(dateTime.substring(17, 19)));
        // part is a Calendar field and step may be negative, and overflow carries upward: adding
        // 45 to CALENDAR_MINUTE on 23:30:00 gives 00:15:00 on the following day.
        cal.add(part, step);
        return formatDateTimeCalendar(cal);
    }

    /**
     * Same offset parsing as addToDateTime, returned without any shift; milliseconds are zero.
     */
    public static Calendar parseCalendar(String s) {
        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(s.substring(0, 4)),
                Integer.parseInt(s.substring(5, 7)) - 1,
                Integer.parseInt(s.substring(8, 10)),
                Integer.parseInt(s.substring(11, 13)),
                Integer.parseInt(s.substring(14, 16)),
                Integer.parseInt(s.substring(17, 19)));
        return cal;
    }

    /**
     * Reads only the first ten characters, so a full date-time string is also accepted. The
     * calendar starts at midnight, and substring(0, 10) keeps only the yyyy-MM-dd part; for
     * example, step 25 on CALENDAR_HOUR_OF_DAY lands on the next day.
     */
    public static String addToDate(String date, int part, int step) {
        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(date.substring(0, 4)),
                Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8, 10)),
                0, 0, 0);
        cal.add(part, step);
        return formatDateTimeCalendar(cal).substring(0, 10);
    }

    /**
     * Same parse and shift as addToDateTime with CALENDAR_DAY, but formatted through
     * SimpleDateFormat; the layout comes out the same.
     */
    public static String addDaysToDateTime(String dateTime, int days) {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_TIME_FORMAT);
        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(dateTime.substring(0, 4)),
                Integer.parseInt(dateTime.substring(5, 7)) - 1,
                Integer.parseInt(dateTime.substring(8, 10)),
                Integer.parseInt(dateTime.substring(11, 13)),
                Integer.parseInt(dateTime.substring(14, 16)),
                Integer.parseInt(dateTime.substring(17, 19)));
        cal.add(CALENDAR_DAY, days);
        return fmt.format(cal.getTime());
    }

    /**
     * Current time as 14 digits in yyyyMMddHHmmss order, built by the manual formatter below.
     */
    public static String currentTimestamp() {
        return formatCompactCalendar(new GregorianCalendar());
    }

    /**
     * Left-pads each field below 10 with "0", so hour 7, minute 5 and second 30 become 070530. The
     * year is appended unpadded, and the month gets 1 added because Calendar months start at zero.
     */
    private static String formatCompactCalendar(Calendar cal) {
        StringBuffer rs = new StringBuffer("");
        rs.append(cal.get(CALENDAR_YEAR));
        rs.append(cal.get(CALENDAR_MONTH) + 1 > 9 ? "" + (cal.get(CALENDAR_MONTH) + 1) : "0" + (cal.get(CALENDAR_MONTH) + 1));
        rs.append(cal.get(CALENDAR_DAY) > 9 ? "" + cal.get(CALENDAR_DAY) : "0" + cal.get(CALENDAR_DAY));
        rs.append(cal.get(CALENDAR_HOUR_OF_DAY) > 9 ? "" + cal.get(CALENDAR_HOUR_OF_DAY) : "0" + cal.get(CALENDAR_HOUR_OF_DAY));
        rs.append(cal.get(CALENDAR_MINUTE) > 9 ? "" + cal.get(CALENDAR_MINUTE) : "0" + cal.get(CALENDAR_MINUTE));
        rs.append(cal.get(CALENDAR_SECOND) > 9 ? "" + cal.get(CALENDAR_SECOND) : "0" + cal.get(CALENDAR_SECOND));
        return rs.toString();
    }

    /**
     * Same padding with '-', a space and ':' as separators, giving the layout that addToDateTime
     * and parseCalendar read back.
     */
    private static String formatDateTimeCalendar(Calendar cal) {
        StringBuffer rs = new StringBuffer("");
        rs.append(cal.get(CALENDAR_YEAR)).append(SEPARATOR);
        rs.append(cal.get(CALENDAR_MONTH) + 1 > 9 ? "" + (cal.get(CALENDAR_MONTH) + 1) : "0" + (cal.get(CALENDAR_MONTH) + 1)).append(SEPARATOR);
        rs.append(cal.get(CALENDAR_DAY) > 9 ? "" + cal.get(CALENDAR_DAY) : "0" + cal.get(CALENDAR_DAY));
        rs.append(" ");
        rs.append(cal.get(CALENDAR_HOUR_OF_DAY) > 9 ? "" + cal.get(CALENDAR_HOUR_OF_DAY) : "0" + cal.get(CALENDAR_HOUR_OF_DAY));
        rs.append(":").append(cal.get(CALENDAR_MINUTE) > 9 ? "" + cal.get(CALENDAR_MINUTE) : "0" + cal.get(CALENDAR_MINUTE));
        rs.append(":").append(cal.get(CALENDAR_SECOND) > 9 ? "" + cal.get(CALENDAR_SECOND) : "0" + cal.get(CALENDAR_SECOND));
        return rs.toString();
    }

    /**
     * Calendar.add carries across month and year boundaries, so on the first of a month this
     * yields the last day of the previous month.
     */
    public static String yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(cal.getTime());
    }

    /**
     * The end-of-day time is a fixed text suffix, not taken from the calendar.
     */
    public static String yesterdayEnd() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(cal.getTime()) + " 23:59:59";
    }

    /**
     * Start and end of today come from the same date text plus fixed 00:00:00 and 23:59:59
     * suffixes.
     */
    public static String todayStart() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date()) + " 00:00:00";
    }

    public static String todayEnd() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date()) + " 23:59:59";

    }

    /**
     * Unlike parseDate, these three throw ParseException on bad input. They return epoch
     * milliseconds, with the text read in the default time zone.
     */
    public static long parseDateTimeMillis(String s) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        return dateFormat.parse(s).getTime();
    }

    public static long parseDateMillis(String s) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.parse(s).getTime();
    }

    public static long parseCompactMillis(String s) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(COMPACT_DATE_TIME_FORMAT);
        return dateFormat.parse(s).getTime();
    }

    // 判断是否超过有效期
    public static boolean isExpired(Date date, int day) {
        // Setting DAY_OF_YEAR beyond the year's length rolls into the next year because Calendar
        // is lenient. The result is true only when now is strictly after date plus day days; with
        // day 7 and a date at 10:00, it turns true just after 10:00 on the seventh day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + day);
        return new Date().after(cal.getTime());
    }

    /* 解析用“yyyy年MM月dd日”格式的字符串表示的日期 */
    public static long parseChineseDateMillis(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // d starts as the current time, so an unparseable string prints a stack trace and returns
        // now instead of failing.
        Date d = new Date();
        try {
            d = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }
}
