package com.galsatix.zjtc.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 描述：微信分享
 */
public class WXEntryActivity extends WXCallbackActivity {
}
