/*
 * Bridge that JavaScript pages in the DCloud runtime call through PluginTestFunction, passing a
 * callback ID and a JSON request whose "type" picks the action. Some types answer at once through
 * JSUtil.execCallback; others start an activity or post an EventBus event and keep the calling
 * webview and callback ID in static fields, so code that finishes the work later can reply through
 * the static getters. All state is static and shared, so a newer call of the same kind overwrites
 * the saved target of an older one. setContext must run before any call that uses mContext, or
 * that call fails with a NullPointerException.
 */
package com.galsatix.zjtc.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.welnolin.jsjklibrary.utils.CheckApkExistUtils;
import com.welnolin.jsjklibrary.utils.L;
import com.welnolin.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.ImagePickerActivity;
import com.galsatix.zjtc.activity.ParkingShowActivity;
import com.galsatix.zjtc.activity.PaymentActivity;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.activity.SignPayActivity;
import com.galsatix.zjtc.activity.SpeciallyEngagedActivity;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.bean.LocationInfo;
import com.galsatix.zjtc.event.MoreCloseEvent;
import com.galsatix.zjtc.event.WebAppCloseEvent;
import com.galsatix.zjtc.event.WechatShareEvent;
import com.galsatix.zjtc.util.JsonUtils;
import com.galsatix.zjtc.util.MapUtils;
import com.galsatix.zjtc.util.T;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description js接口
 * android 和 js的调用示例
 */
public class JsHelper extends StandardFeature {
    /**
     * Application object used to read location, read and write preferences, and start activities;
     * null until setContext is called.
     */
    private static GlobalApplication mContext;
    /**
     * Webview saved by types 3, 4, 13 and 14; other calls leave it unchanged.
     */
    private static IWebview mWebview;
    /**
     * Overwritten by every call, whatever its type, so it always holds the latest callback ID, not
     * necessarily the one that matches mWebview.
     */
    private static String mCallBackID;

    /**
     * Reply target kept by type 5, whose answer comes later from whoever handles the posted
     * visibility event.
     */
    private static IWebview lanuchWebview;
    private static String lanuchCallBackID;

    /**
     * Reply target kept by type 8 so the payment screen's outcome can reach the page that asked
     * for it.
     */
    private static IWebview paymentWebview;
    private static String paymentCallBackID;

    /**
     * Reply target kept by types 10 and 11 for the image picker result.
     */
    private static IWebview imagePickerWebview;
    private static String imagePickerCallBackID;

    /**
     * Webview of the latest type-20 call; no callback ID is stored with it.
     */
    private static IWebview engagedWebview;

    /**
     * Reply target kept by type 19 for the share result.
     */
    private static IWebview wxShareWebView;
    private static String wxSharecallBackID;

    public static void setContext(GlobalApplication context) {
        mContext = context;
    }

    public static IWebview getpWebview() {
        return mWebview;
    }

    public static String getmCallBackID() {
        return mCallBackID;
    }

    public static IWebview getLanuchWebview() {
        return lanuchWebview;
    }

    public static String getLanuchCallBackID() {
        return lanuchCallBackID;
    }

    public static IWebview getPaymentWebview() {
        return paymentWebview;
    }

    public static String getPaymentCallBackID() {
        return paymentCallBackID;
    }

    public static IWebview getImagePickerWebview() {
        return imagePickerWebview;
    }

    public static String getImagePickerCallBackID() {
        return imagePickerCallBackID;
    }

    /**
     * Nothing is prepared here; the context comes from setContext instead.
     */
    @Override
    public void onStart(Context context, Bundle savedInstanceState, String[] runtimeArgs) {
    }

    public static IWebview getWxShareWebView() {
        return wxShareWebView;
    }

    public static String getWxSharecallBackID() {
        return wxSharecallBackID;
    }

    /**
     * js调用方法，所有js到android的方法需要params参数，而且必须是（IWebview pWebview, JSONArray array）
     */
    public void PluginTestFunction(IWebview pWebview, JSONArray array) {
        // Element 0 of the arguments is the callback ID; optString yields an empty string when it
        // is absent.
        String callBackID = array.optString(0);

        // Stored before the type is known, so even calls that never reply replace the saved ID.
        mCallBackID = callBackID;

        L.e("TAG", "JsHelper.pWebview:" + pWebview + "      JsHelper.callBackID:" + callBackID);

        L.e("TAG", "array.optString(1):" + array.optString(1));

        // Element 1 is the request as JSON text; empty or malformed text throws a JSONException,
        // which ends the call at the catch below without any callback to the page.
        String json = array.optString(1);
        try {
            JSONObject obj = new JSONObject(json);
            // A missing or non-numeric "type" also throws and ends the call with no reply.
            int type = obj.getInt("type");
            L.e("TAG", "objType.getInt()  type:" + type);

            switch (type) {
                // Returns the application's current latitude, longitude and address at once, as
                // one JSON string in a one-element array, tagged with type 1.
                case 1:
                    JSONArray newArray = new JSONArray();
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setType(1);

                    // Data is an inner class, so it must be created through an existing
                    // LocationInfo instance.
                    LocationInfo.Data data = locationInfo.new Data();
                    data.setLatitude(mContext.getLocationLatitude());
                    data.setLongitude(mContext.getLocationLongtitude());
                    data.setAddress(mContext.getLocationAddress());
                    locationInfo.setData(data);

                    String params = JsonUtils.toJson(locationInfo);

                    L.e("TAG", "locationInfo.toString():" + params);

                    newArray.put(params);
                    JSUtil.execCallback(pWebview, callBackID, newArray, JSUtil.OK, false);
                    break;
                // Starts navigation between data.start and data.end, each needing latitude,
                // longitude and address; a missing key throws before any callback, so the page
                // gets no answer in that case.
                case 2:
                    L.e("TAG", "objType.getString(\"data\"):" + obj.getString("data"));

                    JSONObject objData = obj.getJSONObject("data");
                    JSONArray newArr = new JSONArray();

                    JSONObject objStart = objData.getJSONObject("start");
                    JSONObject objEnd = objData.getJSONObject("end");

                    NaviParaOption paraOption = new NaviParaOption();
                    paraOption.startPoint(new LatLng(objStart.getDouble("latitude"), objStart.getDouble("longitude")));
                    paraOption.startName(objStart.getString("address"));
                    paraOption.endPoint(new LatLng(objEnd.getDouble("latitude"), objEnd.getDouble("longitude")));
                    paraOption.endName(objEnd.getString("address"));
                    try {
                        // Navigation needs the external map app, so its presence is checked first;
                        // if absent the user sees a toast and the page gets false with ERROR.
                        boolean flag = CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap");
                        if (!flag) {
                            T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
                            newArr.put(false);
                            JSUtil.execCallback(pWebview, callBackID, newArr, JSUtil.ERROR, false);
                            // Returning here skips the launch; there is nothing after the switch
                            // that must still run.
                            return;
                        }
                        // The page gets true with OK only after the navigation call returns
                        // without throwing.
                        BaiduMapNavigation.openBaiduMapNavi(paraOption, mContext);
                        newArr.put(true);
                        JSUtil.execCallback(pWebview, callBackID, newArr, JSUtil.OK, false);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        newArr.put(false);
                        JSUtil.execCallback(pWebview, callBackID, newArr, JSUtil.ERROR, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        newArr.put(false);
                        JSUtil.execCallback(pWebview, callBackID, newArr, JSUtil.ERROR, false);
                    }
                    break;
                // Opens the indoor parking map; action "event_indoor_action" and mapType "02" tell
                // ParkingShowActivity which view to show.
                case 3:
                    mWebview = pWebview;

                    // "data" must be an object even when no coordinates are sent; without it a
                    // JSONException ends the call before launch.
                    JSONObject objIndoorData = obj.getJSONObject("data");
                    Intent intent = new Intent(mContext, ParkingShowActivity.class);
                    // The test searches the whole request text, not only "data": if "latitude" and
                    // "longitude" appear elsewhere but not inside data, getDouble throws and the
                    // screen never opens. With data {} and no such words anywhere, the screen
                    // opens without coordinate extras.
                    if (obj.toString().contains("latitude") && obj.toString().contains("longitude")) {
                        double latitude = objIndoorData.getDouble("latitude");
                        double longitude = objIndoorData.getDouble("longitude");
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                    }
                    intent.setAction("event_indoor_action");
                    intent.putExtra("mapType", "02");
                    // The context is the application rather than an activity, and Android requires
                    // a new task flag to start an activity from such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                // Same flow as type 3 for the outdoor map, with action "event_outside_action" and
                // mapType "01".
                case 4:
                    mWebview = pWebview;

                    JSONObject objOutSideData = obj.getJSONObject("data");
                    Intent intentOutSide = new Intent(mContext, ParkingShowActivity.class);
                    if (obj.toString().contains("latitude") && obj.toString().contains("longitude")) {
                        double latitude = objOutSideData.getDouble("latitude");
                        double longitude = objOutSideData.getDouble("longitude");
                        intentOutSide.putExtra("latitude", latitude);
                        intentOutSide.putExtra("longitude", longitude);
                    }
                    intentOutSide.setAction("event_outside_action");
                    intentOutSide.putExtra("mapType", "01");
                    intentOutSide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentOutSide);
                    break;
                // No reply is sent now; the target is kept so the handler of the visibility event
                // can answer later.
                case 5:
                    lanuchWebview = pWebview;
                    lanuchCallBackID = callBackID;
                    JsEvent event = new JsEvent();
                    event.setEvent("event_visibility_action");
                    EventBus.getDefault().post(event);
                    break;
                case 6:
                    // getBoolean throws if "show" is missing or not a boolean, so no event is
                    // posted then.
                    boolean show = obj.getBoolean("show");
                    JsEvent showevent = new JsEvent();
                    showevent.setEvent("event_red_point_visibility_action");
                    showevent.setShow(show);
                    EventBus.getDefault().post(showevent);
                    break;
                // Posts the same event name as type 5 but with showTab set, and leaves the saved
                // type-5 reply target untouched.
                case 7:
                    JsEvent event1 = new JsEvent();
                    event1.setEvent("event_visibility_action");
                    event1.setShowTab(obj.getBoolean("showTab"));
                    EventBus.getDefault().post(event1);
                    break;
                case 8:
                    // The payment result comes back later, so the reply target is saved before
                    // PaymentActivity opens.
                    paymentWebview = pWebview;
                    paymentCallBackID = callBackID;
                    // getString on a nested object returns its JSON text, so the activity receives
                    // the charge description as one string.
                    String chargeJson = obj.getString("data");
                    L.e("TAG", "objType.getString(\"data\"):" + chargeJson);
                    Intent payIntent = new Intent(mContext, PaymentActivity.class);
                    payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    payIntent.putExtra("chargeJson", chargeJson);
                    mContext.startActivity(payIntent);
                    break;
                // Both types open the same picker; the type number passed as an extra is what
                // tells them apart.
                case 10:
                case 11:
                    imagePickerCallBackID = callBackID;
                    imagePickerWebview = pWebview;
                    Intent imagePickerIntent = new Intent(mContext, ImagePickerActivity.class);
                    imagePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    imagePickerIntent.putExtra("type", type);
                    mContext.startActivity(imagePickerIntent);
                    break;
                // Returns the distance between data.start and data.end right away, with each point
                // needing latitude and longitude.
                case 12:
                    L.e("TAG", "objType.getString(\"data\"):" + obj.getString("data"));

                    JSONArray callbackArray = new JSONArray();
                    JSONObject objDisData = obj.getJSONObject("data");

                    JSONObject disObjStart = objDisData.getJSONObject("start");
                    JSONObject disObjEnd = objDisData.getJSONObject("end");

                    LatLng startLng = new LatLng(disObjStart.getDouble("latitude"), disObjStart.getDouble("longitude"));
                    LatLng endLng = new LatLng(disObjEnd.getDouble("latitude"), disObjEnd.getDouble("longitude"));

                    double distance = MapUtils.getLatLngDistance(startLng, endLng);

                    JsEvent callbackData = new JsEvent();
                    // The double is sent as text, for example 1234.5 becomes "1234.5", inside a
                    // JsEvent serialized to JSON.
                    callbackData.setData(String.valueOf(distance));

                    callbackArray.put(JsonUtils.toJson(callbackData));
                    JSUtil.execCallback(pWebview, callBackID, callbackArray, JSUtil.OK, false);
                    break;
                // Opens SignPayActivity with the "data" string as its url.
                case 13:
                    mWebview = pWebview;
                    L.e("TAG", "objType.getString(\"data\"):" + obj.getString("data"));
                    Intent signPayIntent = new Intent(mContext, SignPayActivity.class);
                    signPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    signPayIntent.putExtra("url", obj.getString("data"));
                    mContext.startActivity(signPayIntent);
                    break;
                // The "js" action lets SearchParkingActivity know the request came from a page,
                // which is why the webview is saved first.
                case 14:
                    mWebview = pWebview;
                    Intent searchIntent = new Intent(mContext, SearchParkingActivity.class);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    searchIntent.putExtra("action", "js");
                    mContext.startActivity(searchIntent);
                    break;
                // Key-value storage in the app's preferences; "key" and "operation" are required,
                // while "value" falls back to an empty string.
                case 15:
                    String key = obj.getString("key");
                    String operation = obj.getString("operation");
                    String value = "";
                    if (obj.has("value")) {
                        value = obj.getString("value");
                    }

                    if (operation != null && key != null) {
                        // Keys are upper-cased, so "token" and "TOKEN" name the same entry.
                        key = key.toUpperCase();
                        switch (operation) {
                            // Only "get" replies; the stored value goes back in a JsEvent tagged
                            // with type 15.
                            case "get":
                                JsEvent stored = new JsEvent();
                                stored.setType(15);
                                stored.setData(PreferencesUtils.getAppString(mContext, key));
                                JSUtil.execCallback(pWebview, callBackID, new JSONArray().put(JsonUtils.toJson(stored)), JSUtil.OK, false);
                                break;
                            // "add" and "update" behave the same: the value overwrites whatever is
                            // stored under the key.
                            case "add":
                            case "update":
                                PreferencesUtils.putAppString(mContext, key, value);
                                break;
                            // Removal writes an empty string instead of deleting the entry, and
                            // marks the user logged out whatever the key was.
                            case "remove":
                                PreferencesUtils.putAppString(mContext, key, "");
                                mContext.setIsLogin(false);
                                break;
                        }
                        // Runs after every operation, including "get" and unknown operations,
                        // which write nothing and send no reply.
                        GlobalApplication.reloadPreferences();
                    }
                    break;
                // Asks whatever hosts the web app to close by posting the event with true.
                case 16:
                    EventBus.getDefault().post(new WebAppCloseEvent(true));
                    break;
                case 17:
                    // The index is read as text and parsed, so both 2 and "2" work; non-numeric
                    // text throws NumberFormatException, which the JSONException catch below does
                    // not cover.
                    String index = obj.getString("index");
                    EventBus.getDefault().post(new MoreCloseEvent(Integer.valueOf(index)));
                    break;
                // Saves the share reply target, then hands the data object's JSON text to
                // whichever subscriber performs the share.
                case 19:
                    wxShareWebView = pWebview;
                    wxSharecallBackID = callBackID;

                    JSONObject shareDate = obj.getJSONObject("data");

                    EventBus.getDefault().post(new WechatShareEvent(shareDate.toString()));
                    break;
                // Reads latitude, longitude, address, name, phone and isAppScanPay from data; if
                // any is missing, the local catch swallows the error, the screen does not open and
                // the page gets no reply.
                case 20:
                    try {
                        engagedWebview = pWebview;

                        JSONObject engagedData = obj.getJSONObject("data");
                        Intent engagedIntent = new Intent(mContext, SpeciallyEngagedActivity.class);

                        double engagedLatitude = engagedData.getDouble("latitude");
                        double engagedLongitude = engagedData.getDouble("longitude");

                        engagedIntent.putExtra("latitude", engagedLatitude);
                        engagedIntent.putExtra("longitude", engagedLongitude);

                        engagedIntent.putExtra("address", engagedData.getString("address"));
                        engagedIntent.putExtra("name", engagedData.getString("name"));
                        engagedIntent.putExtra("phone", engagedData.getString("phone"));

                        // isAppScanPay is passed on as a string, not a boolean.
                        engagedIntent.putExtra("isAppScanPay", engagedData.getString("isAppScanPay"));

                        engagedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(engagedIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The file address is percent-encoded before it becomes the viewer's file
                // parameter, so characters such as "&" or "?" in it cannot cut the query short; "a
                // b.pdf" becomes "a%20b.pdf".
                case 24:
                    // 通过本地 PDF 预览页打开传入的文件地址
                    JSONObject dataObj = obj.getJSONObject("data");
                    String urlStr = dataObj.getString("url");
                    String pdfUrl = "file:///android_asset/viewer.html?file=" + Uri.encode(urlStr);
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(mContext, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", pdfUrl);
                    webViewIntent.putExtra("WEBVIEW_CAN_BANCK_INTENT", false);
                    webViewIntent.putExtra("WEBVIEW_UPDATE_TITLE_NAME", true);
                    // setFlags replaces any earlier flags rather than adding to them; the new task
                    // flag is needed because the context is the application.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(webViewIntent);
                    break;
                // Unlisted types, such as 9 or 18, do nothing and send no reply.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
