/*
 * Measures the virtual navigation bar from display metrics.
 */
package com.galsatix.zjtc.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * @Description 虚拟导航栏
 */
public class NavigationBarUtils {

    /**
     * 虚拟导航栏高度，没有时为 0
     */
    public static int getVirtualBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // The result is the gap between the real height and the usable height. For example, a real
        // height of 1920 px and a usable height of 1794 px give 126.
        return real.heightPixels - usable.heightPixels;
    }
}
