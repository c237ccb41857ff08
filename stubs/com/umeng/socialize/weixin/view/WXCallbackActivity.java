// Plain stand-in for Umeng's social kit (not served): the activity that takes WeChat's share
// callbacks.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
