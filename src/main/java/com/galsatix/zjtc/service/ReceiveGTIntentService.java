/*
 * Receives Getui push callbacks. A new client id is written to preferences, and then the
 * application's preferences are reloaded. Every pass-through message is posted on EventBus. A
 * message whose JSON has the parking-overtime order key also posts a ParkingOverTimeEvent, but
 * only while GlobalApplication.showTipOverTime is true.
 */
package com.galsatix.zjtc.service;

import android.content.Context;

import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.common.PreferenceConstants;
import com.galsatix.zjtc.event.ParkingOverTimeEvent;
import com.galsatix.zjtc.event.ReceiveGTIntentDataEvent;
import com.igexin.sdk.GTIntentService;
import com.welnolin.jsjklibrary.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 接收个推的clientId和透传消息：clientId保存供接口使用；
 * 透传消息转发出去，带停车超时订单号的消息弹出停车超时提示
 */
public class ReceiveGTIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PreferencesUtils.putAppString(context, PreferenceConstants.PUSH_CLIENTID_FLAG, clientId);
        // This runs after putAppString, so the reload sees the newly stored client id.
        GlobalApplication.reloadPreferences();
    }

    @Override
    public void onReceiveMessageData(Context context, String payload) {
        // The raw payload is posted before any parsing, so subscribers receive it even when it is
        // not valid JSON.
        EventBus.getDefault().post(new ReceiveGTIntentDataEvent(payload));
        try {
            // Both the key check and the flag must hold. A payload that is not a JSON object
            // throws JSONException, which is only printed, and no overtime event follows.
            if (new JSONObject(payload).has(PreferenceConstants.PARKING_OVER_TIME_ORDERID)
                    && GlobalApplication.showTipOverTime) {
                EventBus.getDefault().post(new ParkingOverTimeEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
