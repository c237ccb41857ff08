/*
 * Opens the URL passed in the intent in a web window, then, when this page resumes after that
 * window, reports to the stored JavaScript callback and closes. The first onResume only sets
 * isFirst, so the report runs on the second and later resumes.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welnolin.jsjklibrary.utils.L;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.event.SignPayCloseEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.JsonUtils;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import jst.com.paylibrary.helper.WebviewHelper;

import org.json.JSONArray;

/**
 * 签约支付页面：打开传入的网页，返回本页时回调JS并关闭
 */
public class SignPayActivity extends Activity {
    /**
     * Stays false until the first onResume has passed.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        String url = getIntent().getStringExtra("url");
        L.d("TAG", "SignPayActivity:onCreate-open:" + url);
        WebviewHelper webviewHelper = new WebviewHelper(this);
        webviewHelper.openWindow(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("TAG", "PaymentActivity:onResume");
        if (isFirst) {
            IWebview pWebview = JsHelper.getpWebview();
            String mCallbackID = JsHelper.getmCallBackID();
            if (pWebview != null) {
                // Sends a JsEvent of type 13, serialised to JSON, as the single array element to
                // the stored callback; skipped when no webview is stored.
                JSONArray newArray = new JSONArray();
                JsEvent event = new JsEvent();
                event.setType(13);
                String params = JsonUtils.toJson(event);
                newArray.put(params);
                L.e("TAG", "PaymentActivity:payResult():execCallback:" + event);
                JSUtil.execCallback(pWebview, mCallbackID, newArray, JSUtil.OK, false);
            }
            // The page finishes and a SignPayCloseEvent is posted even when no webview was stored.
            finish();
            EventBus.getDefault().post(new SignPayCloseEvent(true));
        }
        isFirst = true;
    }



}
