/*
 * Reports whether a package is installed by asking the package manager for its application info; a
 * NameNotFoundException counts as not installed.
 */
package com.welnolin.jsjklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查手机上是否安装了某个应用
 */
public class CheckApkExistUtils {

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
