package com.welnolin.jsjklibrary.utils;

/**
 * 通用判断
 */
public class GeneralUtil {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
