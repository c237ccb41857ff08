// Stand-in for the DCloud web-app runtime (not served; a host program): the web views running for each activity.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;

import java.util.ArrayList;

public class Runtime {

    public static boolean goBack(Activity activity) {
        for (RuntimeWebview webview : SDK.running) {
            if (webview.activity == activity && webview.webView.canGoBack()) {
                webview.webView.goBack();
                return true;
            }
        }
        return false;
    }

    public static void stop(Activity activity) {
        for (RuntimeWebview webview : new ArrayList<>(SDK.running)) {
            if (webview.activity == activity) {
                SDK.running.remove(webview);
                if (webview.statusListener != null) {
                    webview.statusListener.onStop();
                }
            }
        }
    }
}
