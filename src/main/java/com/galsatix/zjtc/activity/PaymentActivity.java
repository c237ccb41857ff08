/*
 * Builds a WeChat Pay PayReq from the JSON in the "chargeJson" extra. It sends the request through
 * the shared IWXAPI that GlobalApplication creates and registers, then finishes at once without
 * showing a view.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galsatix.zjtc.base.GlobalApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 微信支付：用H5传来的支付参数（chargeJson）调起微信支付，结果由 WXPayEntryActivity 回传H5
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // All seven keys are required. A missing key or unparseable JSON throws JSONException,
            // which is only logged, and no request is sent.
            JSONObject charge = new JSONObject(getIntent().getStringExtra("chargeJson"));
            PayReq req = new PayReq();
            req.appId = charge.getString("appid");
            req.partnerId = charge.getString("partnerid");
            req.prepayId = charge.getString("prepayid");
            req.packageValue = charge.getString("package");
            req.nonceStr = charge.getString("noncestr");
            req.timeStamp = charge.getString("timestamp");
            req.sign = charge.getString("sign");
            // The call hands the request over and returns; this activity does not wait for the
            // payment outcome.
            GlobalApplication.getApi().sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
