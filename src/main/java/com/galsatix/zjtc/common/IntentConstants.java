/*
 * Collects the string keys for Intent extras passed to web-view screens. Each value repeats its
 * own field name, so the keys stay distinct as long as the field names do. Sender and receiver
 * must use the same constant rather than retyping the text.
 */
package com.galsatix.zjtc.common;

public class IntentConstants {

    /**
     * The WEBVIEW_ keys and the WEBAPP_ keys further down are separate strings, so an extra put
     * under a key with one prefix is not found under the other.
     */
    public static final String WEBVIEW_PARAM_INTENT = "WEBVIEW_PARAM_INTENT";

    public static final String WEBVIEW_URL_INTENT = "WEBVIEW_URL_INTENT";

    public static final String WEBVIEW_CAN_BANCK_INTENT = "WEBVIEW_CAN_BANCK_INTENT";

    public static final String WEBVIEW_CALL_BACK_HOME = "WEBVIEW_CALL_BACK_HOME";

    public static final String WEBVIEW_HAS_NATIVE_TITLEBAR = "WEBVIEW_HAS_NATIVE_TITLEBAR";

    public static final String WEBVIEW_TITLEBAR_TITLE = "WEBVIEW_TITLEBAR_TITLE";

    //签到标志，跳转到哪个页面，该字段对应signMoneyInfoByDayBean里面的currentTag
    public static final String WEBVIEW_CURRENT_SIGN_DAY = "WEBVIEW_CURRENT_SIGN_DAY";

    //我页面近7天签到页面有多少元被抢的信息，SignMoneyInfoByDayBean的对象，当前签到天有人抢提示使用
    public static final String WEBVIEW_SIGN_MONEY_INFO = "WEBVIEW_SIGN_MONEY_INFO";

    /**
     * 带参数的webapp的url地址
     **/
    public static final String WEBAPP_URL_INTENT = "WEBAPP_URL_INTENT";

    /**
     * 带参数的webapp的intent
     **/
    public static final String WEBAPP_PARAM_INTENT = "WEBAPP_PARAM_INTENT";

    /**
     * 代表跳转到内部h5的标识，通过extra传递
     */
    public static final String IS_INTERNAL_H5_WEBVIEW = "IS_INTERNAL_H5_WEBVIEW";
    /**
     * 代表跳转到财付通h5的标识，通过extra传递
     */
    public static final String IS_CFT_H5_WEBVIEW = "IS_CFT_H5_WEBVIEW";


    /**
     * 我页面提出哪里新增的webview页面传递url的key
     **/
    public static final String DATA_WEB_URL = "DATA_WEB_URL";

    public static final String WEBVIEW_UPDATE_TITLE_NAME = "WEBVIEW_UPDATE_TITLE_NAME";

}
