/*
 * Forwards the caller's "jstExtraData" string unchanged to WebAppActivity as the parameter for the
 * fixed WEBAPP_URL. It then finishes, so only the web app stays on the back stack.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsatix.zjtc.activity.base.WebAppActivity;
import com.galsatix.zjtc.common.Constants;

/**
 * @Description 第三方SDK入口（PaySDK.pay）：以 jstExtraData 为参数运行支付web应用
 */
public class SDK_WebApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, WebAppActivity.class);
        intent.putExtra("WEBAPP_URL_INTENT", Constants.WEBAPP_URL);
        intent.putExtra("WEBAPP_PARAM_INTENT", getIntent().getStringExtra("jstExtraData"));
        startActivity(intent);
        finish();
    }
}
