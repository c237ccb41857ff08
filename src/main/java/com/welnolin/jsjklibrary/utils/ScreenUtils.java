package com.welnolin.jsjklibrary.utils;

/**
 * 同 ScreenUtil
 */
public class ScreenUtils extends ScreenUtil {
}
