// Stand-in for the DCloud web-app runtime (not served; a host program): a WebView-backed web view. Pages reach the native
// features through the bridge object "_dcloud_bridge": exec(feature, action, args) runs the
// feature class that assets/data/dcloud_properties.xml registers under that name.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.DHInterface.StandardFeature;

class RuntimeWebview implements IWebview, IApp, IWebAppRootView {
    final Activity activity;
    final WebView webView;
    final String arguments;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, StandardFeature> features = new HashMap<>();
    IAppStatusListener statusListener;

    RuntimeWebview(Activity activity, String arguments, final IWebviewStateListener stateListener,
                   final Runnable onLoaded) {
        this.activity = activity;
        this.arguments = arguments;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "_dcloud_bridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                stateListener.onCallBack(0, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stateListener.onCallBack(1, url);
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                stateListener.onCallBack(4, title);
            }
        });
    }

    @JavascriptInterface
    public String arguments() {
        return arguments;
    }

    @JavascriptInterface
    public void exec(final String featureName, final String action, final String args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    feature(featureName).execute(RuntimeWebview.this, action, new JSONArray(args));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private StandardFeature feature(String name) throws Exception {
        if (!features.containsKey(name)) {
            try (InputStream in = activity.getAssets().open("data/dcloud_properties.xml")) {
                Matcher matcher = Pattern.compile("<feature\\s+name=\"" + Pattern.quote(name) + "\"\\s+value=\"([^\"]+)\"")
                        .matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if (!matcher.find()) {
                    throw new IllegalArgumentException("no feature " + name);
                }
                StandardFeature feature = (StandardFeature) Class.forName(matcher.group(1)).newInstance();
                feature.onStart(activity, null, null);
                features.put(name, feature);
            }
        }
        return features.get(name);
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public void executeScript(String script) {
        webView.evaluateJavascript(script, null);
    }

    @Override
    public IWebAppRootView obtainWebAppRootView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return webView;
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        statusListener = listener;
    }
}
