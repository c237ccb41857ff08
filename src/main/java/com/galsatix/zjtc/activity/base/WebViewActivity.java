/*
 * Hosts an H5 page inside the DCloud web runtime. initData builds the final URL, shows a loading
 * dialog and starts EntryProxy. The runtime's onCoreReady and onCoreInitEnd callbacks then create
 * the webview and attach it to the frame layout, and load-state callbacks close the dialog or
 * update the title. From initView until onDestroy the activity is subscribed to EventBus, so page
 * close requests and location-search results reach it on the main thread.
 */
package com.galsatix.zjtc.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.bean.LocationInfo;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.WebAppCloseEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.JsonUtils;
import com.galsatix.zjtc.util.StringUtils;

import de.greenrobot.event.EventBus;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 显示H5页面：内部页面（IS_INTERNAL_H5_WEBVIEW）拼在H5根地址之后并带上参数，外部页面直接打开。
 * 页面运行在web应用运行时中，可以调用 JsHelper。
 */
public class WebViewActivity extends BaseJSGoodActivity implements ICore.ICoreStatusListener {

    /**
     * Created in initData; it also receives back-key events and is stopped in onDestroy.
     */
    private EntryProxy mEntryProxy;
    private FrameLayout mFlayoutWebview;
    /**
     * Null until onCoreInitEnd. It is compared with JsHelper's recorded webview so that location
     * results reach only the page that asked for them.
     */
    private IWebview mWebview;
    /**
     * Holds the raw extra for external pages, or base + path + query for internal ones.
     */
    private String mWebviewUrl;
    /**
     * From "WEBVIEW_CAN_BANCK_INTENT", default true. When false, back keys skip the runtime and go
     * straight to the activity.
     */
    private boolean isCanBack;
    /**
     * When true, the page's own title replaces the native title text.
     */
    private boolean isUpdateTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_webapp);
        // Registered here and unregistered in onDestroy; the two onEventMainThread methods are the
        // subscribers.
        EventBus.getDefault().register(this);
        mFlayoutWebview = (FrameLayout) findViewById(R.id.flayout_webapp);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mWebviewUrl = intent.getStringExtra("WEBVIEW_URL_INTENT");
        if (intent.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false)) {
            // getQueryString runs while mWebviewUrl still holds only the path, so its "?" check
            // looks at the path and not the base. Example: path "order.html" with {"orderId":"1"}
            // gives base + "order.html?orderId=1".
            mWebviewUrl = Constants.CURRENT_WEBVIEW_URL + mWebviewUrl + getQueryString(intent.getStringExtra("WEBVIEW_PARAM_INTENT"));
        }
        isCanBack = intent.getBooleanExtra("WEBVIEW_CAN_BANCK_INTENT", true);
        isUpdateTitle = intent.getBooleanExtra("WEBVIEW_UPDATE_TITLE_NAME", false);
        // Defaults to true, so a blank native title is set unless the caller passes false.
        if (intent.getBooleanExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true)) {
            setCustomTitle("");
        }
        showDefaultLoadingDialog("加载中...");
        mEntryProxy = EntryProxy.init(this, this);
        // Starts the runtime in WEBVIEW mode; the webview itself is created later, in
        // onCoreInitEnd.
        mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
    }

    /**
     * 页面参数（JSON对象）转成查询串，如 {"orderId":"1"} -> "?orderId=1"
     */
    private String getQueryString(String param) {
        StringBuilder query = new StringBuilder();
        try {
            // A null or empty param is treated as {} and yields "". Invalid JSON is logged and
            // also yields "".
            JSONObject paramObject = new JSONObject(StringUtils.isEmpty(param) ? "{}" : param);
            Iterator<String> keys = paramObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The first pair starts with "?" unless the path already contains one; every later
                // pair starts with "&". Values are URI-encoded, keys are appended as they are, and
                // the pairs follow JSONObject's key iteration order.
                query.append(query.length() == 0 && !mWebviewUrl.contains("?") ? "?" : "&")
                        .append(key).append("=").append(android.net.Uri.encode(paramObject.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    @Override
    public void onCoreReady(ICore core) {
        // Initializes the SDK with the ready core and requests every feature, before any webview
        // exists.
        SDK.initSDK(core);
        SDK.requestAllFeature();
    }

    @Override
    public void onCoreInitEnd(ICore core) {
        // State callback: type 1 closes the loading dialog and type 4 carries the page title.
        // Other types are ignored, and every call returns null.
        mWebview = SDK.createWebview(this, mWebviewUrl, new IWebviewStateListener() {
            @Override
            public Object onCallBack(int type, Object args) {
                if (type == 1) {// 页面加载完成
                    dismissLoadingDialog();
                } else if (type == 4 && isUpdateTitle) {// 收到页面标题
                    setCustomTitle(String.valueOf(args));
                }
                return null;
            }
        });
        // Puts the webview into the frame layout found in initView.
        SDK.attach(mFlayoutWebview, mWebview);
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 可返回时先在页面历史中后退，退到头再关闭页面
        if (isCanBack && mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event})) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面请求关闭（JS type 16）
     */
    public void onEventMainThread(WebAppCloseEvent event) {
        // Events whose getCloseWebApp() is false are ignored.
        if (event.getCloseWebApp()) {
            finish();
        }
    }

    /**
     * 本页发起的地点搜索（JS type 14）选定后，回传给页面
     */
    public void onEventMainThread(LocationInfo locationInfo) {
        // Every registered instance receives the event. This identity check lets only the instance
        // whose webview started the search answer, using JsHelper's stored callback ID.
        if (JsHelper.getpWebview() == mWebview) {
            JSUtil.execCallback(mWebview, JsHelper.getmCallBackID(), new JSONArray().put(JsonUtils.toJson(locationInfo)), JSUtil.OK, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntryProxy.onStop(this);
        // Matches the register call in initView, so a destroyed page stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
