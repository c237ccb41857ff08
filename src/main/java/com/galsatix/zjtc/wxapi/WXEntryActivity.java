/*
 * Receives WeChat share responses through the Umeng callback activity. It turns each send-message
 * result into a type 19 JsEvent JSON string for one of two receivers.
 */
package com.galsatix.zjtc.wxapi;

import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.event.WXShareResultEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.util.JsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * 描述：微信分享
 */
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * A share started from an H5 page (JS type 19) is answered through that page's callback id;
     * otherwise the result is posted as a WXShareResultEvent.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            JsEvent event = new JsEvent();
            event.setType(19);
            // The raw errCode becomes the event data as text; for example, 0 becomes "0" and -2
            // becomes "-2".
            event.setData(String.valueOf(resp.errCode));
            String result = JsonUtils.toJson(event);
            IWebview webview = JsHelper.getWxShareWebView();
            if (webview != null) {//H5分享
                // The JSON goes as the single element of a JSONArray to the callback id stored
                // with the share webview, with status JSUtil.OK.
                JSUtil.execCallback(webview, JsHelper.getWxSharecallBackID(), new JSONArray().put(result), JSUtil.OK, false);
            } else {
                WXShareResultEvent shareEvent = new WXShareResultEvent();
                shareEvent.setWxShareResult(result);
                EventBus.getDefault().post(shareEvent);
            }
        }
    }
}
