/*
 * Formats a number with exactly one decimal place; for example, 2 gives 2.0 and 12.34 gives 12.3.
 */
package com.welnolin.jsjklibrary.utils;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class DecimalFormatUtils {

    public static String changeOneDecimalPoint(double number) {
        return new DecimalFormat("0.0").format(number);
    }
}
