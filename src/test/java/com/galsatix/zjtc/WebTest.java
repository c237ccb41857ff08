/*
 * Tests WebViewActivity, the JS bridge and the payment, share and picker flows around it. A test
 * opens a page, which stores that page's WebView in the web field; call then sends a bridge
 * request as the page's script would, and reply and replyEvent read back the callback that native
 * code evaluated last in that WebView. Flows through other activities are completed by starting
 * the intents they queue or by handing WeChat answers to the entry activities, and EventBus events
 * are captured with Events. Static WebView references in JsHelper are cleared before each test so
 * none is carried over from an earlier one.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.zjtc.activity.ImagePickerActivity;
import com.galsatix.zjtc.activity.PaymentActivity;
import com.galsatix.zjtc.activity.SDK_WebApp;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.activity.SignPayActivity;
import com.galsatix.zjtc.activity.SpeciallyEngagedActivity;
import com.galsatix.zjtc.activity.base.WebAppActivity;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.MoreCloseEvent;
import com.galsatix.zjtc.event.SignPayCloseEvent;
import com.galsatix.zjtc.event.WXPayResultEvent;
import com.galsatix.zjtc.event.WXShareResultEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.helper.PaySDK;
import com.galsatix.zjtc.wxapi.WXEntryActivity;
import com.galsatix.zjtc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import jst.com.paylibrary.helper.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Web pages, the JS bridge and payment (jobs F1-F8). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebTest {
    /**
     * Application from Host.prepare and the WebView of the page opened last; call, reply and
     * replyEvent all act on web, so it must be set by page or directly before they run.
     */
    private GlobalApplication app;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        app = (GlobalApplication) Host.prepare();
        // JsHelper keeps these WebViews in static fields, which would otherwise still point at
        // views from an earlier test.
        for (String field : new String[]{"mWebview", "paymentWebview", "imagePickerWebview", "wxShareWebView"}) {
            ReflectionHelpers.setStaticField(JsHelper.class, field, null);
        }
    }

    /**
     * Depth-first search returning the first WebView in preorder, the root itself included, or
     * null when there is none; a view that is not a group ends the loop at once.
     */
    static WebView webOf(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webOf(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Forces the intent's class to WebViewActivity, which changes the caller's intent too, starts
     * it and keeps its WebView in web.
     */
    private WebViewActivity page(Intent intent) throws Exception {
        WebViewActivity activity = Host.start(intent.setClass(app, WebViewActivity.class));
        web = webOf(activity.getWindow().getDecorView());
        return activity;
    }

    private WebViewActivity loginPage() throws Exception {
        // The login page as an internal H5 page; many bridge tests need only some page to call
        // from.
        return page(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN).putExtra("IS_INTERNAL_H5_WEBVIEW", true));
    }

    /** What a page's script does: plus.bridge.exec("JsHelper", "PluginTestFunction", [id, json]). */
    private void call(String callbackId, String json) {
        // Invokes exec on the object registered as _dcloud_bridge, with the callback id and
        // request packed as one JSON array string; 10 ms of looper time then runs what the call
        // posted.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("_dcloud_bridge"), "exec",
                from(String.class, "JsHelper"), from(String.class, "PluginTestFunction"),
                from(String.class, new JSONArray().put(callbackId).put(json).toString()));
        Host.idle(10);
    }

    /** The arguments of the page callback that the native side ran last: [id, {status, message}, keep]. */
    private JSONArray reply() throws Exception {
        // Keeps what lies between the first ( and the last ) of the last evaluated script and
        // wraps it in brackets, so a script like f("cb1",{...},false) parses as
        // ["cb1",{...},false]; it fails when no script has been evaluated.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]");
    }

    private JSONObject replyEvent() throws Exception {
        // The first message entry is itself a JSON string, so it is parsed a second time into the
        // event object.
        return new JSONObject(reply().getJSONObject(1).getJSONArray("message").getString(0));
    }

    static JSONObject json(Object event) throws Exception {
        // Round-trips an object through the app's JsonUtils so its fields can be read as JSON.
        return new JSONObject(com.galsatix.zjtc.util.JsonUtils.toJson(event));
    }

    /**
     * EventBus subscriber: each public onEvent method receives events of its parameter type, and
     * seen keeps them in arrival order, which tests index by.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        public void onEvent(JsEvent event) {
            seen.add(event);
        }

        public void onEvent(MoreCloseEvent event) {
            seen.add(event);
        }

        public void onEvent(WXPayResultEvent event) {
            seen.add(event);
        }

        public void onEvent(SignPayCloseEvent event) {
            seen.add(event);
        }

        public void onEvent(WXShareResultEvent event) {
            seen.add(event);
        }
    }

    /**
     * Builds a pay answer with only errCode set and sends it to the pay entry activity.
     */
    private Intent weChatPayAnswer(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return weChatAnswer(resp, WXPayEntryActivity.class);
    }

    /** WeChat's answer, as the WeChat app sends it to the app's entry activity. */
    private Intent weChatAnswer(BaseResp resp, Class<?> entry) throws Exception {
        // The response is serialised into the bundle and wrapped with the extras the WeChat SDK
        // reads from an incoming message; the checksum extra comes from a call over the same
        // content, SDK version and package the other extras carry, so changing one of them means
        // computing it again.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        byte[] checksum = ReflectionHelpers.callStaticMethod(Class.forName("com.tencent.mm.opensdk.channel.a.a"), "a",
                from(String.class, content), from(int.class, sdk), from(String.class, "com.tencent.mm"));
        return new Intent(app, entry).putExtras(bundle).putExtra("_wxapi_command_type", resp.getType())
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum);
    }

    @Test
    public void webViewShowsInternalPagesWithTheirParametersAndExternalUrls() throws Exception {
        // An internal page gets CURRENT_WEBVIEW_URL prepended and its parameters appended
        // URL-encoded: goodsId G 1 becomes ?goodsId=G%201. When the URL already has a query,
        // parameters join it with &.
        page(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.MALL_HOMEPAGE_CHANNEL_DETAIL)
                .putExtra("WEBVIEW_PARAM_INTENT", "{\"goodsId\":\"G 1\"}").putExtra("IS_INTERNAL_H5_WEBVIEW", true));
        assertEquals(Constants.CURRENT_WEBVIEW_URL + Constants.MALL_HOMEPAGE_CHANNEL_DETAIL + "?goodsId=G%201", shadowOf(web).getLastLoadedUrl());
        page(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.PARK_PARK_INFO + "?parkCode=P1")
                .putExtra("WEBVIEW_PARAM_INTENT", "{\"distance\":\"5\"}").putExtra("IS_INTERNAL_H5_WEBVIEW", true));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?parkCode=P1&distance=5"));
        // An external URL loads unchanged, and false for the title bar extra leaves tv_title out
        // of the layout.
        WebViewActivity external = page(new Intent().putExtra("WEBVIEW_URL_INTENT", "https://example.org/a.html")
                .putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", false));
        assertEquals("https://example.org/a.html", shadowOf(web).getLastLoadedUrl());
        assertNull("no native title bar when not asked", external.findViewById(R.id.tv_title));
    }

    @Test
    public void backGoesBackInThePageAndTheTitleComesFromThePageWhereAsked() throws Exception {
        WebViewActivity activity = page(new Intent().putExtra("WEBVIEW_URL_INTENT", "https://example.org/a.html")
                .putExtra("WEBVIEW_UPDATE_TITLE_NAME", true));
        // With WEBVIEW_UPDATE_TITLE_NAME the page title replaces the native title; back with
        // history goes back once in the WebView and keeps the activity open.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("页面标题", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        WebViewActivity noBack = page(new Intent().putExtra("WEBVIEW_URL_INTENT", "https://example.org/b.html")
                .putExtra("WEBVIEW_CAN_BANCK_INTENT", false));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "不更新");
        assertEquals("", ((TextView) noBack.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(web).setCanGoBack(true);
        noBack.onBackPressed();
        assertTrue(noBack.isFinishing());
    }

    @Test
    public void type1AnswersThePositionAndType12TheDistance() throws Exception {
        // Type 1 answers the application's stored position and address in the callback, with type
        // 1 in the event.
        app.setLocationLatitude(21.2767);
        app.setLocationLongtitude(110.3659);
        app.setLocationAddress("人民大道北");
        loginPage();
        call("cb1", "{\"type\":1}");
        assertEquals("cb1", reply().getString(0));
        JSONObject location = replyEvent();
        assertEquals(1, location.getInt("type"));
        assertEquals("人民大道北", location.getJSONObject("data").getString("address"));
        assertEquals(110.3659, location.getJSONObject("data").getDouble("longitude"), 1e-9);

        call("cb12", "{\"type\":12,\"data\":{\"start\":{\"latitude\":21.27,\"longitude\":110.36},\"end\":{\"latitude\":21.28,\"longitude\":110.36}}}");
        // Type 12 answers the distance in metres from start to end: 0.01 degrees of latitude at
        // the same longitude is about 1113 m, checked within 2 m.
        assertEquals(1113, Double.parseDouble(replyEvent().getString("data")), 2);
    }

    @Test
    public void type2WarnsWithoutTheBaiduAppAndOpensItsRouteWhenInstalled() throws Exception {
        loginPage();
        String json = "{\"type\":2,\"data\":{\"start\":{\"latitude\":21.27,\"longitude\":110.36,\"address\":\"A\"},"
                + "\"end\":{\"latitude\":21.28,\"longitude\":110.37,\"address\":\"B\"}}}";
        call("cb2", json);
        // Without com.baidu.BaiduMap installed, type 2 shows a toast and answers ERROR with
        // message [false]; once a package of that name is installed it answers OK with [true] and
        // starts a direction intent aimed at that package, with origin and destination given as
        // latlng plus name.
        assertEquals("您未安装百度地图哦～", ShadowToast.getTextOfLatestToast());
        assertEquals(io.dcloud.common.util.JSUtil.ERROR, reply().getJSONObject(1).getInt("status"));
        assertFalse(reply().getJSONObject(1).getJSONArray("message").getBoolean(0));
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new android.content.pm.ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(app.getPackageManager()).installPackage(baidu);
        call("cb2b", json);
        assertEquals(io.dcloud.common.util.JSUtil.OK, reply().getJSONObject(1).getInt("status"));
        assertTrue(reply().getJSONObject(1).getJSONArray("message").getBoolean(0));
        Intent route = Host.nextStarted();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith(
                "baidumap://map/direction?origin=latlng:21.27,110.36|name:A&destination=latlng:21.28,110.37|name:B"));
    }

    @Test
    public void types5To7ShowOrHideTheHomeTabBarAndRedDotAnd17PostsItsEvent() throws Exception {
        Activity home = Host.launch();
        View bar = home.findViewById(R.id.rlayout_bottom);
        View dot = home.findViewById(R.id.imgview_my_dot);
        Events events = new Events();
        // Registered before the page opens so the type 17 event is caught; its index string 2
        // arrives as the int 2.
        EventBus.getDefault().register(events);
        loginPage();
        call("cb6", "{\"type\":6,\"show\":false}");
        // Type 6 with show false hides the home's red dot yet leaves isHasDot true; type 7 toggles
        // the tab bar by showTab, and type 5 hides it.
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(app.isHasDot());
        call("cb6", "{\"type\":6,\"show\":true}");
        assertEquals(View.VISIBLE, dot.getVisibility());
        call("cb7", "{\"type\":7,\"showTab\":false}");
        assertEquals(View.GONE, bar.getVisibility());
        call("cb7", "{\"type\":7,\"showTab\":true}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        call("cb5", "{\"type\":5}");
        assertEquals(View.GONE, bar.getVisibility());
        call("cb17", "{\"type\":17,\"index\":\"2\"}");
        assertEquals(2, ((MoreCloseEvent) events.seen.get(events.seen.size() - 1)).getIndex());
    }

    @Test
    public void type8PaysWithWeChatAndTheAnswerReachesThePage() throws Exception {
        // WeChat sends are recorded so the PayReq can be read; type 8 starts PaymentActivity,
        // which sends the request and finishes at once.
        List<Object> sent = TabsTest.recordWeChat();
        loginPage();
        call("cb8", "{\"type\":8,\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}}");
        Intent payment = Host.nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(Host.start(payment).isFinishing());
        assertEquals("pre1", ((PayReq) sent.get(0)).prepayId);

        // Each row is {errCode, payResult}: 0, -1 and -2 reach the cb8 callback as strings, and
        // the entry activity finishes after each one.
        String[][] answers = {{"0", "0"}, {"-1", "-1"}, {"-2", "-2"}};
        for (String[] answer : answers) {
            WXPayEntryActivity wx = Host.start(weChatPayAnswer(Integer.parseInt(answer[0])));
            assertEquals("cb8", reply().getString(0));
            JSONObject result = replyEvent();
            assertEquals(8, result.getInt("type"));
            assertEquals(answer[1], result.getString("payResult"));
            assertTrue(wx.isFinishing());
        }
    }

    @Test
    public void nativePaymentAndShareAnswersArePostedAsEvents() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // With no page waiting, the pay answer is posted as a WXPayResultEvent with payResult -1,
        // and a share answer with the default errCode 0 as a WXShareResultEvent whose data is 0.
        Host.start(weChatPayAnswer(-1));
        assertEquals("-1", new JSONObject(((WXPayResultEvent) events.seen.get(0)).getWxPayResult()).getString("payResult"));
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        Host.start(weChatAnswer(shared, WXEntryActivity.class));
        assertEquals("0", new JSONObject(((WXShareResultEvent) events.seen.get(1)).getWxShareResult()).getString("data"));
    }

    @Test
    public void types10And11ReturnThePickedImageToThePage() throws Exception {
        loginPage();
        call("cb10", "{\"type\":10}");
        // Type 10 starts the picker, which asks for a camera capture; a result with a 4x4 bitmap
        // under data comes back to cb10 as a base64 JPEG data URI, and the picker finishes. Type
        // 11 makes the picker ask for ACTION_PICK instead.
        ActivityController<ImagePickerActivity> camera = Robolectric.buildActivity(ImagePickerActivity.class, Host.nextStarted()).setup();
        Intent capture = shadowOf(camera.get()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals("cb10", reply().getString(0));
        assertEquals(10, replyEvent().getInt("type"));
        assertTrue(replyEvent().getString("data").startsWith("data:image/jpeg;base64,"));
        assertTrue(camera.get().isFinishing());

        call("cb11", "{\"type\":11}");
        ImagePickerActivity album = Host.start(Host.nextStarted());
        assertEquals(Intent.ACTION_PICK, shadowOf(album).getNextStartedActivity().getAction());
    }

    @Test
    public void type13OpensTheSigningPageAndAnswersWhenTheUserComesBack() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        loginPage();
        call("cb13", "{\"type\":13,\"data\":\"https://pay.example.org/sign\"}");
        // SignPayActivity opens the payment library's web window with the signing URL; pausing and
        // resuming it answers cb13, finishes the activity and posts a SignPayCloseEvent.
        ActivityController<SignPayActivity> sign = Robolectric.buildActivity(SignPayActivity.class, Host.nextStarted()).setup();
        Intent window = shadowOf(sign.get()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("https://pay.example.org/sign", window.getStringExtra("url"));
        sign.pause().resume();
        assertEquals("cb13", reply().getString(0));
        assertEquals(13, replyEvent().getInt("type"));
        assertTrue(sign.get().isFinishing());
        assertTrue(events.seen.get(0) instanceof SignPayCloseEvent);
    }

    @Test
    public void type14AnswersThePickedPlaceToThePage() throws Exception {
        // The city is set before the search, which finds one result for 火车站; clicking it answers
        // cb14 with that place's name.
        app.setLocationCity("湛江市");
        loginPage();
        call("cb14", "{\"type\":14}");
        Intent intent = Host.nextStarted();
        assertEquals("js", intent.getStringExtra("action"));
        SearchParkingActivity search = Host.start(intent);
        ((EditText) search.findViewById(R.id.et_search_parking)).setText("火车站");
        ListView results = search.findViewById(R.id.lv_search_result);
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertEquals("cb14", reply().getString(0));
        assertEquals(14, replyEvent().getInt("type"));
        assertEquals("湛江火车站", replyEvent().getJSONObject("data").getString("name"));
    }

    @Test
    public void type15KeepsPreferencesAndRemoveLogsOut() throws Exception {
        loginPage();
        // Type 15 on key token: add logs in with the value, update replaces it, get answers it as
        // data, and remove logs out.
        call("cb", "{\"type\":15,\"key\":\"token\",\"operation\":\"add\",\"value\":\"tk-zhang\"}");
        assertTrue(app.isLogin());
        assertEquals("tk-zhang", app.getToken());
        call("cb", "{\"type\":15,\"key\":\"token\",\"operation\":\"update\",\"value\":\"tk-new\"}");
        call("cb", "{\"type\":15,\"key\":\"token\",\"operation\":\"get\"}");
        assertEquals("tk-new", app.getToken());
        assertEquals("tk-new", replyEvent().getString("data"));
        call("cb", "{\"type\":15,\"key\":\"token\",\"operation\":\"remove\"}");
        assertFalse(app.isLogin());
    }

    @Test
    public void type16ClosesThePageAndABadArgumentDoesNothing() throws Exception {
        WebViewActivity activity = loginPage();
        // A bad JSON argument evaluates no script and leaves the page open; type 16 finishes it.
        call("bad", "{not json");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        call("cb16", "{\"type\":16}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void type20ShowsTheSpeciallyEngagedPlace() throws Exception {
        loginPage();
        // Type 20 opens SpeciallyEngagedActivity, which shows name, address, phone, and latitude
        // and longitude joined by a comma.
        call("cb20", "{\"type\":20,\"data\":{\"latitude\":21.27,\"longitude\":110.36,\"address\":\"赤坎区\",\"name\":\"特约停车场\","
                + "\"phone\":\"07591234567\",\"isAppScanPay\":\"1\"}}");
        SpeciallyEngagedActivity place = Host.start(Host.nextStarted());
        assertEquals("特约停车场", ((TextView) place.findViewById(R.id.tv_engaged_name)).getText().toString());
        assertEquals("赤坎区", ((TextView) place.findViewById(R.id.tv_engaged_address)).getText().toString());
        assertEquals("07591234567", ((TextView) place.findViewById(R.id.tv_engaged_phone)).getText().toString());
        assertEquals("21.27,110.36", ((TextView) place.findViewById(R.id.tv_engaged_position)).getText().toString());
    }

    @Test
    public void type24PreviewsTheFileInTheAssetViewer() throws Exception {
        loginPage();
        call("cb24", "{\"type\":24,\"data\":{\"url\":\"https://example.org/bill.pdf\"}}");
        // Type 24 opens the bundled viewer page with the file URL percent-encoded as its file
        // parameter; the checks below read the viewer asset to confirm it reads that parameter and
        // refers to both PDF scripts, each over 100000 bytes, and the title then follows the page.
        WebViewActivity viewer = page(Host.nextStarted());
        assertEquals("file:///android_asset/viewer.html?file=https%3A%2F%2Fexample.org%2Fbill.pdf", shadowOf(web).getLastLoadedUrl());
        String page = new String(readAsset("viewer.html"), "UTF-8");
        assertTrue(page.contains("URLSearchParams(location.search).get('file')"));
        for (String script : new String[]{"pdf.min.js", "pdf.worker.min.js"}) {
            assertTrue(script, page.contains("'" + script + "'") || page.contains("\"" + script + "\""));
            assertTrue(script, readAsset(script).length > 100000);
        }
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "bill.pdf");
        assertEquals("bill.pdf", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Reads a whole asset; the stream is closed even when reading fails.
     */
    private byte[] readAsset(String name) throws Exception {
        try (java.io.InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sdkWebAppRunsTheWebAppWithItsArgumentAndSharesOrCloses() throws Exception {
        // PaySDK.pay starts SDK_WebApp from a plain caller, and that starts WebAppActivity on
        // WEBAPP_URL; the runtime loads the bundled index.html and returns the JSON given to pay
        // through the bridge's arguments method.
        List<Object> sent = TabsTest.recordWeChat();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaySDK.pay("{\"appId\":\"A1\",\"superiorError\":\"0\"}", caller);
        Activity sdk = Host.start(Host.nextStarted());
        assertTrue(sdk instanceof SDK_WebApp);
        Intent run = Host.nextStarted();
        assertEquals(Constants.WEBAPP_URL, run.getStringExtra("WEBAPP_URL_INTENT"));
        WebAppActivity webApp = Host.start(run);
        web = webOf(webApp.getWindow().getDecorView());
        assertEquals("file:///android_asset/apps/jstapp/www/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"appId\":\"A1\",\"superiorError\":\"0\"}",
                ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("_dcloud_bridge"), "arguments"));
        // The WebView stays invisible until onPageFinished, after which it shows and no dialog is
        // left showing.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Type 19 shows the share menu, and each send is awaited with Host.waitFor rather than
        // read at once. A cancelled answer with errCode -2 reaches cb19 as data -2, and a
        // thumbnail is sent even with no logo given.
        call("cb19", "{\"type\":19,\"data\":{\"href\":\"https://example.org/s\",\"title\":\"T\",\"desc\":\"D\"}}");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_circle_friends).performClick();
        Host.waitFor(() -> sent.size() == 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = -2;
        assertTrue(Host.start(weChatAnswer(cancelled, WXEntryActivity.class)).isFinishing());
        assertEquals("cb19", reply().getString(0));
        assertEquals("-2", replyEvent().getString("data"));
        assertTrue("a thumbnail without a logo", ((SendMessageToWX.Req) sent.get(0)).message.thumbData.length > 0);
        call("cb19", "{\"type\":19,\"data\":{\"href\":\"https://example.org/s\",\"title\":\"T\",\"desc\":\"D\"}}");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friends).performClick();
        Host.waitFor(() -> sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);

        // A back key with WebView history goes back once in the page; type 16 then finishes the
        // activity.
        shadowOf(web).setCanGoBack(true);
        webApp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("the runtime takes the key first", 1, shadowOf(web).getGoBackInvocations());
        call("cb16", "{\"type\":16}");
        assertTrue(webApp.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWithALogoOfTheThumbnailsSizeSendsThatLogoAndWithoutItsLogoTheDefault() throws Exception {
        List<Object> sent = TabsTest.recordWeChat();
        java.io.File logo = java.io.File.createTempFile("logo", ".png");
        logo.deleteOnExit();
        Bitmap square = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(logo)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        web = webOf(Host.start(new Intent(app, WebAppActivity.class).putExtra("WEBAPP_URL_INTENT", Constants.WEBAPP_URL))
                .getWindow().getDecorView());
        call("cb19", new JSONObject().put("type", 19).put("data", new JSONObject().put("href", "https://example.org/s")
                .put("title", "T").put("desc", "D").put("logo", "file://" + logo.getPath())).toString());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friends).performClick();
        Host.waitFor(() -> sent.size() == 1);
        byte[] thumb = ((SendMessageToWX.Req) sent.get(0)).message.thumbData;
        Bitmap sentThumb = android.graphics.BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(150, sentThumb.getWidth());
        assertEquals(0xFF3366CC, sentThumb.getPixel(75, 75));

        // For this logo URL under COMMON_ENVIRONMENT, the thumbnail's centre pixel matches the
        // centre of ic_share, the default image.
        call("cb19", new JSONObject().put("type", 19).put("data", new JSONObject().put("href", "https://example.org/s")
                .put("title", "T").put("desc", "D").put("logo", Constants.COMMON_ENVIRONMENT + "/img/gone.png")).toString());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friends).performClick();
        Host.waitFor(() -> sent.size() == 2);
        thumb = ((SendMessageToWX.Req) sent.get(1)).message.thumbData;
        Bitmap placeholder = android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_share);
        assertEquals(placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2),
                android.graphics.BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(75, 75));
    }
}
