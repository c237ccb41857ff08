/*
 * Rounded integer division through BigDecimal.
 */
package com.galsatix.zjtc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @Description 数学计算
 */
public class MathematicsUtils {

    /**
     * 整数相除，四舍五入保留 scale 位小数
     */
    public static double integerDivision(int dividend, int divisor, int scale) {
        // A zero divisor throws ArithmeticException. With HALF_UP at scale 2, 1/3 gives 0.33 and
        // 2/3 gives 0.67.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
