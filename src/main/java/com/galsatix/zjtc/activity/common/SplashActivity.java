/*
 * Shows a splash screen that may show an ad before opening the home screen. onCreate finds the
 * views and calls initData, which sends the ad request and, one second later, starts a countdown
 * on the UI thread. The request callback sets hasAdvertising and fills bannerAdInfo, and the
 * countdown reads that flag on each tick, so a response that lands after the first tick finds home
 * already opened. With an ad, the skip button counts down from delayTime once a second before
 * startMain runs. A tap on the button or the ad leaves early, and isGoToMain keeps the countdown
 * from opening home a second time.
 */
package com.galsatix.zjtc.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.zjtc.bean.BannerAdInfo;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * Seconds shown on the skip button; each tick shows the value and then decrements it, so from
     * 3 the button reads 3, 2, 1 and home opens on the fourth tick, about four seconds after
     * onCreate.
     */
    private int delayTime = 3;

    private ArrayList<String> localAdvertPath = new ArrayList<String>();

    private Context mContext;

    /**
     * Set when home is opened by a tap or when the activity is destroyed; the countdown checks it
     * only on the tick where delayTime has reached zero.
     */
    private boolean isGoToMain;

    /**
     * Created in initData, which onCreate always calls, so onDestroy can clear it.
     */
    private Handler handler = null;

    private Button delayTimeBtn;
    private SimpleDraweeView advertImg;
    private Activity mActivity;

    /**
     * Written field by field by the ad response and read by onClick and startAdActivity for the
     * jump type and target ids.
     */
    private BannerAdInfo bannerAdInfo = null;

    // 是否有广告投放
    private boolean hasAdvertising = false;
    private RelativeLayout advertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        advertImg = (SimpleDraweeView) findViewById(R.id.advert_img);
        advertView = (RelativeLayout) findViewById(R.id.advert_view);
        delayTimeBtn = (Button) findViewById(R.id.delay_time_btn);
        // 广告的点击事件
        advertImg.setOnClickListener(this);
        // Created before initData so the response callback and the click handler have an object to
        // write into and read from.
        bannerAdInfo = new BannerAdInfo();
        mActivity = this;
        mContext = this;
        initData();
        initListener();

    }

    /**
     * The request is sent before the first tick is scheduled, so it has about one second to return
     * and set hasAdvertising before the countdown chooses between the ad and no-ad branches.
     */
    private void initData() {
        queryAdData();

        handler = new Handler();
        // Handler() takes the looper of the thread that calls onCreate, so the delayed runnable
        // and the post and runOnUiThread inside it all run on the UI thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                delayTimeBtn.post(new Runnable() {

                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            // 有广告时每秒倒计时一次，结束后进入首页
                            public void run() {
                                // Read fresh on every tick: while it stays true the ad branch
                                // continues, and on any tick where it is false home opens at once.
                                if (hasAdvertising) {
                                    advertView.setVisibility(View.VISIBLE);
                                    delayTimeBtn.setVisibility(View.VISIBLE);
                                    if (delayTime > 0) {
                                        delayTimeBtn.setText(
                                                String.valueOf(delayTime) + "  " + "跳过");
                                        delayTime--;
                                        // Reposts this same inner runnable on the button, so later
                                        // ticks come straight back here one second apart.
                                        delayTimeBtn.postDelayed(this, 1000);
                                    } else {
                                        // Skips a second startMain when the skip button, an ad tap
                                        // or onDestroy has already set the flag.
                                        if (!isGoToMain) {
                                            startMain();
                                        }
                                    }
                                } else {
                                    delayTimeBtn.setVisibility(View.GONE);
                                    // With no ad by the first tick, home opens about one second
                                    // after onCreate.
                                    startMain();
                                }
                            }

                        });

                    }

                });
            }
        }, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the ad flag each time the activity resumes; a response that arrives afterwards
        // can still set it true.
        hasAdvertising = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advert_img:
                // Jump type "6" makes the ad image do nothing; any other type marks home as
                // opened, starts home and then asks for the ad target, and types outside "1" to
                // "5" start no ad page, so such a tap only skips to home.
                if (!StringUtils.isEquals(bannerAdInfo.getJumpType(), "6")) {
                    isGoToMain = true;
                    startMain();
                    startAdActivity();
                }
                break;
            default:
                break;
        }
    }

    // 跳转广告页面
    private void startAdActivity() {
        try {
            JSONObject requestParamObject = new JSONObject();

            String webviewUrl = "";
            boolean isIntenalH5Webview = false;
            boolean isHasNativeTitle = false;

            boolean isWebViewJump = false;

            // Types "1" to "4" point at fixed internal pages from Constants with ids from
            // bannerAdInfo as JSON parameters; type "5" loads skipName as an external URL with a
            // native title bar and an empty parameter object.
            switch (bannerAdInfo.getJumpType()) {
                // 跳转商品详情
                case "1":
                    requestParamObject.put("goodsId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;

                // 跳转频道
                case "2":
                    requestParamObject.put("channelName", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;

                // 跳转商铺
                case "3":
                    requestParamObject.put("shopId", bannerAdInfo.getId());
                    webviewUrl = Constants.PARK_SHOP_INFO;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;

                // 跳转商铺频道
                case "4":
                    requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    requestParamObject.put("shopId", bannerAdInfo.getShopId());
                    webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;

                // 跳转指定url地址--外部H5的访问
                case "5":
                    isIntenalH5Webview = false;
                    webviewUrl = bannerAdInfo.getSkipName();
                    isWebViewJump = true;
                    isHasNativeTitle = true;
                    break;

                default:
                    isWebViewJump = false;
                    break;
            }

            if (isWebViewJump) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(this, WebViewActivity.class);
                // The four extras are keyed by plain strings, so whatever reads them has to use
                // these exact names.
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT",
                        requestParamObject.toString());
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW",
                        isIntenalH5Webview);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR",
                        isHasNativeTitle);
                // finish() in startMain only schedules the close, so this activity can still start
                // the ad page right after it.
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webViewIntent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 查询广告数据,更新UI
    private void queryAdData() {
        try {
            JSONObject requestJsonObject = new JSONObject();

            // 广告类型
            requestJsonObject.put("type", "5");

            // Both callbacks post their flag and view changes through runOnUiThread, so the flag
            // is only changed on the thread the countdown runs on.
            HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL,
                    requestJsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hasAdvertising = false;
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // An unsuccessful status closes the response and throws before any UI
                            // work, so hasAdvertising keeps its current value.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("Unexpected code " + response);
                            }

                            // 请求成功的具体处理
                            final String responseData = response.body().string();

                            // An empty body posts nothing, so the flag again keeps its current
                            // value.
                            if (!StringUtils.isEmpty(responseData)) {

                                // 提交UI线程处理
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            JSONObject responseObject = new JSONObject(responseData);

                                            // success
                                            if (StringUtils.isEquals(
                                                    responseObject.getString("code"), "200")) {
                                                hasAdvertising = true;
                                                // 拼装数据
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject responseData = new JSONObject(responseDataStr);

                                                // 拼装数据
                                                JSONObject responseDataObject = new JSONArray(
                                                        responseData.getString("advertList")).getJSONObject(0);
                                                // Each field is read with getString, so a single
                                                // missing key throws and drops the whole ad rather
                                                // than showing it partly filled.
                                                bannerAdInfo.setBannerImageUrl(
                                                        responseDataObject.getString("picUrl"));
                                                bannerAdInfo.setBannerName(
                                                        responseDataObject.getString("name"));
                                                bannerAdInfo.setId(
                                                        responseDataObject.getString("id"));
                                                bannerAdInfo.setSkipName(
                                                        responseDataObject.getString("skipName"));

                                                bannerAdInfo.setJumpType(
                                                        responseDataObject.getString("type"));
                                                bannerAdInfo.setShopId(
                                                        responseDataObject.getString("shopId"));
                                                // 更新UI界面
                                                Uri uri = Uri.parse(bannerAdInfo.getBannerImageUrl());
                                                // Fresco loads the picture asynchronously, so the
                                                // countdown can make the ad view visible before the
                                                // image appears; autoplay starts animated images.
                                                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                        .setUri(uri)
                                                        .setAutoPlayAnimations(true)
                                                        .build();
                                                advertImg.setController(controller);

                                            } else {
                                                hasAdvertising = false;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hasAdvertising = false;
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers building and sending the request and runs on the calling thread,
            // which is the UI thread from onCreate.
            e.printStackTrace();
            hasAdvertising = false;
        }

    }

    private void initListener() {
        // startMain only schedules the close, so the flag set on the next line is in place before
        // the countdown's last-tick check.
        delayTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMain();
                isGoToMain = true;
            }
        });
    }

    /**
     * Each call starts a new HomepageFragmentActivity, so callers depend on isGoToMain to avoid a
     * second start; finish() removes the splash from the back stack.
     */
    void startMain() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomepageFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown tick still pending after destruction from opening home through the ad
        // branch, and the first tick from opening it through the no-ad branch.
        isGoToMain = true;
        // A null token removes every callback and message still queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
