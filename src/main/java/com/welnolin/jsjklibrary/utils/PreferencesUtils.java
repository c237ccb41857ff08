/*
 * Reads and writes strings in the single private preferences file named by PREFERENCE_NAME.
 */
package com.welnolin.jsjklibrary.utils;

import android.content.Context;

/**
 * 应用级 SharedPreferences（文件名 app）的读写
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "app";

    public static void putAppString(Context context, String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getAppString(Context context, String key) {
        // A missing key returns the empty-string default, so callers cannot tell an unset key from
        // one saved as empty.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
