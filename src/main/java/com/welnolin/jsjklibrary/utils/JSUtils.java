/*
 * Formats user data for display.
 */
package com.welnolin.jsjklibrary.utils;

/**
 * 显示用的数据处理
 */
public class JSUtils {

    /**
     * 手机号中间四位隐藏，如 138****5678
     */
    public static String getDisplayPhoneNo(String phoneNo) {
        // Only values of exactly 11 characters are masked; null and every other length come back
        // unchanged.
        if (phoneNo == null || phoneNo.length() != 11) {
            return phoneNo;
        }
        return phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
    }
}
