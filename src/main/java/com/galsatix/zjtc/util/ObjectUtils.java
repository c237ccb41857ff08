/*
 * Null-safe conversions: null becomes "" for objects and 0 for Doubles.
 */
package com.galsatix.zjtc.util;

/**
 * @Description 空值处理
 */
public class ObjectUtils {

    public static String nullStrToEmpty(Object str) {
        // Any non-null object goes through toString, so an Integer 12 becomes "12".
        return str == null ? "" : str.toString();
    }

    public static double nullDoubleToDefault(Double value) {
        return value == null ? 0 : value;
    }
}
