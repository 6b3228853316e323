package cn.valrolio.iwx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** A play time as mm:ss, or HH:mm:ss from an hour on. */
    public static String formatTime(long ms) {
        // Negative times show as 00:00. Example: 3725000 ms is 01:02:05, and 59000 ms is 00:59.
        long seconds = Math.max(0, ms) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A time in ms since 1970 in the given pattern. */
    public static String timeStamp2Date(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** A time written in the pattern, in seconds since 1970; 0 when it can't be read. */
    public static long getStringToDate(String date, String pattern) {
        try {
            // Returns seconds, where timeStamp2Date takes milliseconds: multiply by 1000 before
            // passing a result back.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The weekday of the date: 周一 to 周日. */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is 日.
        return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** A weekday's numeral as a number: 一 is 1 to 六 6, and 日 (Sunday) 7; 0 for anything else. */
    public static int numStringToInt(String numeral) {
        int index = "一二三四五六日".indexOf(numeral);
        // Only a single character counts: "一二" is found at 0 but gives 0, not 1.
        return numeral.length() == 1 && index >= 0 ? index + 1 : 0;
    }
}
