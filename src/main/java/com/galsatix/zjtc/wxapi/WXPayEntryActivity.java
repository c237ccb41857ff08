/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. For a pay response,
 * onResp maps errCode to a type 8 JsEvent with a pay result string. It delivers that event's JSON
 * to the H5 payment webview's callback, or posts it as a WXPayResultEvent on EventBus when no such
 * webview is set. The activity finishes after each response it handles without an exception.
 */
package com.galsatix.zjtc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welnolin.jsjklibrary.utils.L;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.event.WXPayResultEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.JsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * 描述：微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Created in onCreate; onNewIntent relies on it being set.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        //实例化WXAPI的对象
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 创建WXAPI接口的事件监听的对象，注意！上面是将Activity的指针传过去，所以本Activity要实现IWXAPIEventHandler接口
        api.handleIntent(getIntent(), this);
    }

    /**
     * 当mode设置为SINGLE_TOP等情况
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        //注意要先调用上面的setIntent（）之后，再调用handleIntent()方法
        api.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any exception, including one thrown while delivering the result, is printed and
        // swallowed, and the finish() call below is then skipped.
        try {
            L.i("TAG", "WXPayEntryActivity:onResp():resp.getType()" + resp.getType());

            int code = resp.errCode;
            // Responses of other types deliver nothing but still finish the activity.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                L.e("TAG", "WXPayEntryActivity:onResp():code" + code);

                IWebview mIWebview = JsHelper.getPaymentWebview();
                if (mIWebview != null) {//H5支付
                    JSONArray array = new JSONArray();
                    JsEvent mEvent = new JsEvent();
                    mEvent.setType(8);
                    // Only the codes 0, -1 and -2 set a pay result here; any other code leaves
                    // setPayResult uncalled.
                    switch (code) {
                        case 0://成功
                            mEvent.setPayResult("0");
                            break;
                        case -1://错误
                            mEvent.setPayResult("-1");
                            break;
                        case -2://用户取消
                            mEvent.setPayResult("-2");
                            break;
                    }
                    String data = JsonUtils.toJson(mEvent);
                    String mCallbackId = JsHelper.getPaymentCallBackID();
                    array.put(data);
                    L.e("TAG", "PaymentActivity:payResult():execCallback:" + mEvent);
                    // The callback id comes from JsHelper along with the webview, and the JSON is
                    // sent as the single array element with status JSUtil.OK.
                    JSUtil.execCallback(mIWebview, mCallbackId, array, JSUtil.OK, false);
                } else {//Native支付
                    // Defaults to "-2", so a code outside the three cases, such as -5, is reported
                    // the same way as a user cancel.
                    String payResult = "-2";
                    switch (code) {
                        case 0://成功
                            payResult = "0";
                            break;
                        case -1://错误
                            payResult = "-1";
                            break;
                        case -2://用户取消
                            payResult = "-2";
                            break;
                    }

                    JsEvent mEvent = new JsEvent();
                    mEvent.setType(8);
                    mEvent.setPayResult(payResult);
                    String wxPayResult = JsonUtils.toJson(mEvent);

                    WXPayResultEvent mResultEvent = new WXPayResultEvent();
                    mResultEvent.setWxPayResult(wxPayResult);
                    EventBus.getDefault().post(mResultEvent);
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
