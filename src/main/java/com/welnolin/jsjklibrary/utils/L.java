/*
 * Logging wrapper that forwards to android.util.Log only while the static isDebug flag is true.
 * The Class overloads use the class's simple name as the tag.
 */
package com.welnolin.jsjklibrary.utils;

import android.util.Log;

/**
 * 日志工具，isDebug 为 false 时不输出
 */
public class L {

    /**
     * Public and mutable, so any code can turn logging on or off for the whole process while it
     * runs.
     */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(Class<?> cls, String msg) {
        i(cls.getSimpleName(), msg);
    }

    public static void d(Class<?> cls, String msg) {
        d(cls.getSimpleName(), msg);
    }
}
