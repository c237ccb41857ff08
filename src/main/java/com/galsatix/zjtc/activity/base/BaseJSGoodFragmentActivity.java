/*
 * Fragment-activity base with the same foreground-gated parking-overtime popup as the activity
 * base, plus a restart rule. When the system restores this screen and the application object is
 * null or not logged in, control passes to the package's launch intent. A fresh launch has a null
 * savedInstanceState, so this check never restarts it, whatever the login state.
 */
package com.galsatix.zjtc.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.welnolin.jsjklibrary.activity.BaseJSJKFragmentActivity;
import com.welnolin.jsjklibrary.utils.L;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.event.ParkingOverTimeEvent;
import com.galsatix.zjtc.view.ParkingOverTimePopupWindow;

public abstract class BaseJSGoodFragmentActivity extends BaseJSJKFragmentActivity {

	protected GlobalApplication mContext;
	private boolean isFornt;

	@Override
	protected void initBaseView(Bundle savedInstanceState) {
		super.initBaseView(savedInstanceState);
	}

	@Override
	protected void initBaseData(Bundle savedInstanceState) {
		super.initBaseData(savedInstanceState);
		mContext = (GlobalApplication) getApplicationContext();
		// The log guards the login call with a null check, as the condition below does.
		L.d(getClass(), "context = " + mContext + ", isLogin="
				+ (mContext == null ? " not login " : mContext.isLogin())
				+ ", savedInstanceState = " + savedInstanceState);
		if ((mContext == null || !mContext.isLogin() ) && (savedInstanceState != null)) {// 页面被恢复时，如果应用的上下文为空或者没有登录，则重新启动当前应用
			Intent i = getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			// CLEAR_TOP finishes activities above an existing launch activity in the task; this
			// activity is finished too, though initialisation continues after the call.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Overridden with an empty body, so this base adds no views of its own.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * 停车超时推送页面
	 */
	public void onEventMainThread(ParkingOverTimeEvent event){
		if (mContext.isLogin() && isFornt){
			new ParkingOverTimePopupWindow(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFornt = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Cleared at onStop, not onPause, so a screen that is only partly covered still counts as
		// front.
		isFornt = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
