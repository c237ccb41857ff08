/*
 * Date helpers built on SimpleDateFormat: parsing and formatting with a pattern chosen by the
 * caller, and the whole-second difference between two dates.
 */
package com.welnolin.jsjklibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * Both are single shared instances created with the default locale, and they use the default
     * time zone.
     */
    public static final SimpleDateFormat DEFAULT_DATE_NODOT_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    public static Date stringFormatToDate(String time, SimpleDateFormat dateFormat) throws ParseException {
        return dateFormat.parse(time);
    }

    /**
     * date1 减去 date2 的秒数
     */
    public static int subtractDateForSecond(Date date1, Date date2) {
        // Integer division truncates toward zero; for example, 1999 ms gives 1 and -1999 ms gives
        // -1.
        return (int) ((date1.getTime() - date2.getTime()) / 1000);
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }
}
