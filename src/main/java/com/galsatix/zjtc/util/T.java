/*
 * Shows short or long toasts. Every public method funnels into show, which skips null or empty
 * text.
 */
package com.galsatix.zjtc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description Toast工具，空内容不提示
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        // The string resource is resolved before the emptiness check, so an empty resource string
        // shows nothing.
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (!StringUtils.isEmpty(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
