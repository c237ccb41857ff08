// Stand-in for the DCloud web-app runtime (not served; a host program): starts a web app from assets/apps/<id>/www/index.html
// (null when the app is missing, as the runtime does) or a web view on a URL.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    public enum IntegratedMode {
        WEBVIEW, WEBAPP, RUNTIME
    }

    static final List<RuntimeWebview> running = new ArrayList<>();

    public static void initSDK(ICore core) {
    }

    /**
     * Does nothing in this stub, unlike the runtime, which enables every native feature.
     * RuntimeWebview instead loads each feature on its first call.
     */
    public static void requestAllFeature() {
    }

    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   IWebviewStateListener listener, final IOnCreateSplashView splash) {
        String page = "apps/" + appBasePath.replace("/apps/", "").replace("/", "") + "/www/index.html";
        try {
            activity.getAssets().open(page).close();
        } catch (Exception e) {
            return null;
        }
        if (splash != null) {
            splash.onCreateSplash(activity);
        }
        RuntimeWebview app = new RuntimeWebview(activity, args, listener, splash == null ? null : new Runnable() {
            @Override
            public void run() {
                splash.onCloseSplash();
            }
        });
        running.add(app);
        listener.onCallBack(-1, app);
        app.webView.loadUrl("file:///android_asset/" + page);
        return app;
    }

    public static IWebview createWebview(Activity activity, String url, IWebviewStateListener listener) {
        RuntimeWebview webview = new RuntimeWebview(activity, null, listener, null);
        running.add(webview);
        listener.onCallBack(-1, webview);
        webview.webView.loadUrl(url);
        return webview;
    }

    public static void attach(ViewGroup rootView, IWebview webview) {
        rootView.addView(((RuntimeWebview) webview).webView);
    }
}
