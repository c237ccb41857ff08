// Stand-in for the DCloud web-app runtime (not served; a host program): answers a page's call by running its callback in that web view.
package io.dcloud.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 9;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        String result = JSONObject.quote(callbackId) + "," + new JSONObject(java.util.Map.of(
                "status", status, "message", message)).toString() + "," + keepCallback;
        webview.executeScript("window.plus && plus.bridge.callbackFromNative(" + result + ");");
    }
}
