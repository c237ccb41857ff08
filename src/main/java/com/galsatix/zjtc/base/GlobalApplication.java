/*
 * Holds process-wide state. onCreate records the single instance and sets up Fresco, Universal
 * Image Loader, the WeChat API, LitePal and JsHelper, then loads login data from stored
 * preferences. The static reloadPreferences and clearPreferences work through that instance, so
 * they can only run after onCreate. Screens read and write the user, balance and location fields
 * through plain getters and setters, and nothing here saves those fields.
 */
package com.galsatix.zjtc.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.common.PreferenceConstants;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welnolin.jsjklibrary.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * @Description 全局Application：初始化第三方库，保存登录信息和定位信息
 */
public class GlobalApplication extends Application {

    /**
     * Set at the start of onCreate. The static preference methods use it, so calling them before
     * then throws NullPointerException.
     */
    private static GlobalApplication mInstance;
    /**
     * Created and registered with WX_APP_ID in onCreate; PaymentActivity sends pay requests
     * through it.
     */
    private static IWXAPI mWxApi;

    //商城是否开启
    public static boolean isOpenMall;
    //停车超时提示是否可以显示
    public static boolean showTipOverTime = true;

    //登录信息
    private boolean isLogin;
    /**
     * Loaded from preferences by reloadPreferences; an empty token means logged out.
     */
    private String token;
    private String userId;
    /**
     * Push client ID, reloaded from preferences; clearPreferences leaves it in place.
     */
    private String clientId;

    //我的界面用户信息
    private String userTel;
    private String userBalance;
    private String userCoupon;
    private String userIntegral;
    private String userUnReadMsgCount;
    private String userNickName;

    //定位信息
    private double locationLatitude;
    private double locationLongtitude;
    private String locationAddress;
    private String locationRegion;
    private String locationCity;
    private String serachLocationAddress;
    private double roadsLatitude;
    private double roadsLongtitude;

    private boolean localLoadHtml;
    private boolean hasDot;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that reloadPreferences, called at the end of onCreate, can reach the
        // instance.
        mInstance = this;
        // Fresco's Java pipeline: buffer memory chunks and the Java transcoder, native code off.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mWxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        // Registering with the app ID lets later sendReq calls on this API reach WeChat.
        mWxApi.registerApp(Constants.WX_APP_ID);
        LitePal.initialize(this);
        JsHelper.setContext(this);
        // Runs last, after mInstance is set, so the login fields are filled before any activity
        // starts.
        reloadPreferences();
    }

    public static IWXAPI getApi() {
        return mWxApi;
    }

    /**
     * 从本地偏好设置重新读取登录信息
     */
    public static void reloadPreferences() {
        // Uses the stored instance rather than a parameter, so it depends on onCreate having run.
        GlobalApplication app = mInstance;
        app.token = PreferencesUtils.getAppString(app, PreferenceConstants.USER_TOKEN_FLAG);
        app.clientId = PreferencesUtils.getAppString(app, PreferenceConstants.PUSH_CLIENTID_FLAG);
        try {
            // Stored user info is a JSON string, and optString gives "" when it has no userId key.
            // Empty or invalid JSON throws JSONException, which also sets userId to "".
            app.userId = new JSONObject(PreferencesUtils.getAppString(app, PreferenceConstants.USER_USERINFO_FLAG))
                    .optString("userId");
        } catch (JSONException e) {
            app.userId = "";
        }
        // Login state comes from the token alone; an empty token gives false.
        app.isLogin = !StringUtils.isEmpty(app.token);
    }

    /**
     * 清除登录信息（被踢下线或登录过期）
     */
    public static void clearPreferences() {
        // Clears the token, user info and login parameters, then reloads. The reload leaves
        // isLogin false and userId "", and the push client ID is kept.
        PreferencesUtils.putAppString(mInstance, PreferenceConstants.USER_TOKEN_FLAG, "");
        PreferencesUtils.putAppString(mInstance, PreferenceConstants.USER_USERINFO_FLAG, "");
        PreferencesUtils.putAppString(mInstance, PreferenceConstants.LOGIN_PARAMETER, "");
        reloadPreferences();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        // Overrides the token-derived flag only until the next reloadPreferences.
        this.isLogin = isLogin;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(String userCoupon) {
        this.userCoupon = userCoupon;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public String getUserUnReadMsgCount() {
        return userUnReadMsgCount;
    }

    public void setUserUnReadMsgCount(String userUnReadMsgCount) {
        this.userUnReadMsgCount = userUnReadMsgCount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public double getLocationLongtitude() {
        return locationLongtitude;
    }

    public void setLocationLongtitude(double locationLongtitude) {
        this.locationLongtitude = locationLongtitude;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setSerachLocationAddress(String serachLocationAddress) {
        this.serachLocationAddress = serachLocationAddress;
    }

    public double getRoadsLatitude() {
        return roadsLatitude;
    }

    public void setRoadsLatitude(double roadsLatitude) {
        this.roadsLatitude = roadsLatitude;
    }

    public double getRoadsLongtitude() {
        return roadsLongtitude;
    }

    public void setRoadsLongtitude(double roadsLongtitude) {
        this.roadsLongtitude = roadsLongtitude;
    }

    public void setLocalLoadHtml(boolean localLoadHtml) {
        this.localLoadHtml = localLoadHtml;
    }

    public boolean isHasDot() {
        return hasDot;
    }

    public void setHasDot(boolean hasDot) {
        this.hasDot = hasDot;
    }

    /**
     * Returns the userId parsed from stored user info; it is "" when that info is absent or cannot
     * be parsed.
     */
    public String getUserId_2() {
        return userId;
    }
}
