/*
 * Static helpers that turn a Unix time in seconds into a date string in one of three patterns,
 * each building a new SimpleDateFormat in the default time zone.
 */
package com.wk.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * The seconds are scaled to milliseconds, so 86400 becomes 86400000, one day after the epoch;
     * a null time throws on unboxing.
     */
    public static String getTimeOut(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        String date = sdf.format(new Date(time * 1000L));
        return date;
    }

    public static String getTimesOut(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date(time * 1000L));
        return date;
    }

    public static String getTimeOuts(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String date = sdf.format(new Date(time * 1000L));
        return date;
    }
}
