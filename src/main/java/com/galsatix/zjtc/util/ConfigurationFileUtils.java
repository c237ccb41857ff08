/*
 * Reads a feature switch from local preferences.
 */
package com.galsatix.zjtc.util;

import android.content.Context;

import com.welnolin.jsjklibrary.utils.PreferencesUtils;

/**
 * @Description 功能开关：开关编号在本地配置中为 "0" 时关闭，其余为开启
 */
public class ConfigurationFileUtils {

    /**
     * A stored "0" gives false. Any other value, such as "1", gives true. A null value also gives
     * true, because isEquals(null, "0") is false.
     */
    public static boolean judgeSwitchStatus(Context context, String switchCode) {
        return !StringUtils.isEquals(PreferencesUtils.getAppString(context, switchCode), "0");
    }
}
