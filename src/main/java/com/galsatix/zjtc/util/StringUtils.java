/*
 * Null-safe string helpers for emptiness, equality and two-digit padding.
 */
package com.galsatix.zjtc.util;

/**
 * @Description 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 可为null的字符串比较
     */
    public static boolean isEquals(String actual, String expected) {
        // Two nulls are equal through ==, while null compared with a non-null string gives false.
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * 时间数值补足两位，如 5 -> "05"
     */
    public static String dataLong(long value) {
        // Values of 10 and above are returned unchanged, for example 123 gives "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
