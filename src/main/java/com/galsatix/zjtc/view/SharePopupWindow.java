/*
 * Bottom popup that shares a web page to WeChat friends or to the timeline. The constructor
 * inflates the menu, wires its three buttons to onClick and parses the share JSON once. A share
 * click builds a webpage message from href, title and desc plus a bundled thumbnail, sends it
 * through the application's WeChat API and notifies the listener. Every click, cancel included,
 * then dismisses the popup.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.util.WechatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 微信分享弹出菜单：分享内容为 {href, title, desc}，发给微信好友或朋友圈
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Falls back to an empty object when the JSON does not parse, so shareWebPage still sends a
     * request instead of throwing.
     */
    private JSONObject mShareData;
    /**
     * Optional; notified after each request is handed to the API, which does not mean the share
     * went through.
     */
    private OnPopupWindowShareListener mListener;

    /**
     * @param shareJson  分享内容JSON
     * @param isCallback 调用方保留的参数，此处的分享方式不使用
     */
    public SharePopupWindow(Context context, String shareJson, boolean isCallback) {
        // Inflated without a parent, so the layout root's own size parameters are dropped and the
        // width and height set below decide the size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_wechat_invited, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.share_anim_menu_bottombar);
        setOutsideTouchable(true);
        rootView.findViewById(R.id.tv_friends).setOnClickListener(this);
        rootView.findViewById(R.id.tv_circle_friends).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancle_button).setOnClickListener(this);
        try {
            mShareData = new JSONObject(shareJson);
        } catch (JSONException e) {
            mShareData = new JSONObject();
        }
    }

    public void show(View parent) {
        // Pinned to the bottom of the parent's window, using the animation style set in the
        // constructor.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPopupWindowShareListener(OnPopupWindowShareListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The cancel button and any other view fall to default and only dismiss.
        switch (view.getId()) {
            case R.id.tv_friends:
                shareWebPage(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_circle_friends:
                shareWebPage(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void shareWebPage(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareData.optString("href");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareData.optString("title");
        msg.description = mShareData.optString("desc");
        // The resource is decoded on every share; a 150x150 scaled copy becomes the thumbnail
        // bytes.
        Bitmap bmp = BitmapFactory.decodeResource(getContentView().getResources(), R.drawable.ic_share);
        msg.thumbData = WechatShareUtil.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives each request its own transaction tag, so WeChat's reply can be
        // matched to this send.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Sent through the single API object held by GlobalApplication.
        GlobalApplication.getApi().sendReq(req);
        if (mListener != null) {
            mListener.onPopupWindowShare();
        }
    }

    public interface OnPopupWindowShareListener {
        void onPopupWindowShare();
    }
}
