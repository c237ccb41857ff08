/*
 * Full-screen host for a web app run by the io.dcloud SDK, with a WeChat share menu that the web
 * app can trigger. initView registers with EventBus and inflates the share menu. initData reads
 * the URL and parameter from intent extras, wraps the web app in a new FrameLayout inside
 * flayout_webapp, and starts EntryProxy with a nested listener that works like the fragment's.
 * Menu, key, configuration and result events go to the proxy first. A WechatShareEvent parses JSON
 * into shareDate and toggles a bottom popup whose buttons share on a background thread; a
 * WebAppCloseEvent or onDestroy stops the proxy.
 */
package com.galsatix.zjtc.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.event.WebAppCloseEvent;
import com.galsatix.zjtc.event.WechatShareEvent;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.util.WechatShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import de.greenrobot.event.EventBus;

import io.dcloud.EntryProxy;
import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppActivity extends BaseJSGoodActivity {

	private WebappModeListener mWebappModeListener;
	private EntryProxy mEntryProxy;
	private FrameLayout mFlayoutWebappView;
	private String mWebAppUrl;
	private String mWebAppParam;
	private PopupWindow mSharePopWindow; // 微信分享选择弹出菜单
	private View mPopupWindowContentView;
	/**
	 * Last parsed share data; shareWebPage needs href, title and desc, and uses logo when present.
	 */
	private JSONObject shareDate;
	/**
	 * A private field with the same name as the base's protected mContext; this one is set in
	 * initData.
	 */
	private GlobalApplication mContext;
	private FrameLayout mFlayout;
	private RelativeLayout mRlayoutUserInfoAll;


	@Override
	protected void initView(Bundle savedInstanceState) {
		setCustomView(R.layout.activity_webapp);
		// Registered here and unregistered in onDestroy; registration also delivers events to the
		// inherited ParkingOverTimeEvent handler.
		EventBus.getDefault().register(this);
		mFlayoutWebappView = (FrameLayout) findViewById(R.id.flayout_webapp);
		// Inflated once without a parent and reused by each PopupWindow built later; the three
		// buttons call onClick below.
		mPopupWindowContentView = getLayoutInflater().inflate(R.layout.popup_wechat_invited, null);
		mPopupWindowContentView.findViewById(R.id.tv_circle_friends).setOnClickListener(this);
		mPopupWindowContentView.findViewById(R.id.tv_friends).setOnClickListener(this);
		mPopupWindowContentView.findViewById(R.id.tv_cancle_button).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mContext = (GlobalApplication) getApplicationContext();
		showDefaultLoadingDialog("加载中...");
		// Missing and empty extras both become empty strings, so the listener never gets null from
		// here.
		mWebAppUrl = StringUtils.isEmpty(getIntent().getStringExtra("WEBAPP_URL_INTENT")) ? "" : getIntent().getStringExtra("WEBAPP_URL_INTENT");
		mWebAppParam = StringUtils.isEmpty(getIntent().getStringExtra("WEBAPP_PARAM_INTENT")) ? "" :getIntent().getStringExtra("WEBAPP_PARAM_INTENT");
		// The listener adds its views to this inner layout, which is attached to flayout_webapp
		// after the core starts.
		mFlayout = new FrameLayout(this);
		mWebappModeListener = new WebappModeListener(this, mFlayout,mWebAppUrl, mWebAppParam);
		mEntryProxy = EntryProxy.init(this, mWebappModeListener);
		mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
		mFlayoutWebappView.addView(mFlayout);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The core alone decides the menu; its return value becomes the result of this method.
		return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}



	class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {

		private Activity activity;
		private ViewGroup rootView;
		private FrameLayout splashView;
		private IApp mWebApp;
		/**
		 * The two-argument constructor keeps these empty defaults.
		 */
		private String webappUrl = "";
		private String webappParam = "";


		private ProgressDialog pd = null;

		public WebappModeListener(Activity activity, ViewGroup rootView) {
			this.activity = activity;
			this.rootView = rootView;
		}

		public WebappModeListener(Activity activity, ViewGroup rootView, String webappUrl,String webappParam) {
			this.activity = activity;
			this.rootView = rootView;
			this.webappUrl = webappUrl;
			this.webappParam = webappParam;
		}


		@Override
		public void onCoreReady(ICore iCore) {
			SDK.initSDK(iCore);
			SDK.requestAllFeature();
		}

		// androidk->单个应用模式
		@Override
		public void onCoreInitEnd(ICore iCore) {
			// 加载应用
			mWebApp = SDK.startWebApp(
					activity,
					webappUrl,//应用地址
					webappParam,//参数 mWebAppParam
					// 应用启动状态监听器，底层回来的消息都经过他
					new IWebviewStateListener() {
						@Override
						public Object onCallBack(int pType, Object pArgs) {
							switch (pType) {
								case -1:// webview已就绪：先隐藏加入布局
								{
									IWebview mIwebview= (IWebview) pArgs;
									final View appview = mIwebview.obtainApp().obtainWebAppRootView().obtainMainView();
									appview.setVisibility(View.INVISIBLE);
									if (rootView != null) {
										rootView.addView(appview, 0);
									}
								}
									break;
								case 1:// 页面加载完成：显示应用
									// Unlike the fragment, this reveals the view before closing
									// the loading dialog.
									mWebApp.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
									dismissLoadingDialog();
									break;
								default:
									break;
							}
							return null;
						}
					},
					this// 自定义启动图片绘制
			);

			// 设置应用状态监听器
			mWebApp.setIAppStatusListener(new IApp.IAppStatusListener() {

				@Override
				public void onPause(IApp iApp, IApp iApp1) {

				}

				@Override
				public boolean onStop() {
					// 将webview从顶级布局中移除
					rootView.removeView(mWebApp.obtainWebAppRootView().obtainMainView());
					return false;
				}

				@Override
				public void onStart() {

				}

				@Override
				public String onStoped(boolean b, String s) {
					return null;
				}
			});// 添加监听器
		}

		// 應用退出
		@Override
		public boolean onCoreStop() {
			return false;
		}

		@Override
		public Object onCreateSplash(Context arg0) {
			splashView = new FrameLayout(activity);
			splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
			// Appended last, so the splash covers the web view added at index 0 until
			// onCloseSplash removes it.
			rootView.addView(splashView);
			return null;
		}

		@Override
		public void onCloseSplash() {
			rootView.removeView(splashView);
		}
	}

	public void onEventMainThread(WechatShareEvent event){
		String data = event.getWechatShareData();
		// Unparsable data is only printed: shareDate keeps any earlier value, and no popup opens.
		try {
			shareDate = new JSONObject(data);
			showPopupWindow();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化分享的弹出框
	 */
	private void initSharePopupWindow() {
		// A new window is built on each show around the same content view; passing focusable as
		// true lets it take key and touch input first.
		mSharePopWindow = new PopupWindow(mPopupWindowContentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mSharePopWindow.setAnimationStyle(R.style.share_anim_menu_bottombar);
		// With a background set, touches outside the popup dismiss it.
		mSharePopWindow.setOutsideTouchable(true);
		mSharePopWindow.setTouchable(true);
		mSharePopWindow.setBackgroundDrawable(new ColorDrawable(0));
		// lp is shared with the dismiss listener: alpha 0.5 is applied now, before the popup
		// shows, to dim the activity, and 1.0 restores it on dismiss.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		mSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
		lp.alpha = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示或关闭popupWindow
	 */
	private void showPopupWindow() {
		// Toggles: a showing popup is dismissed; otherwise a fresh one is built and shown.
		if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
			mSharePopWindow.dismiss();
		} else {
			initSharePopupWindow();

			// Anchored to the decor view at the bottom, with no offset.
			mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

	}

	private String buildTransaction(final String type) {
		// The type is followed by the current time in milliseconds, so "webpage" gives "webpage"
		// plus that count; a null type gives the count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}


	private void shareWebPage(int shareType) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			// getString throws for a missing key; the catch below prints it, and nothing is sent.
			webpage.webpageUrl = shareDate.getString("href");

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareDate.getString("title");
			msg.description = shareDate.getString("desc");
			Bitmap bmp;
			// Without a logo key, the bundled share icon is used.
			if(shareDate.has("logo")){
				// loadImageSync blocks the calling thread, which the clicks below start for this.
				bmp = ImageLoader.getInstance().loadImageSync(shareDate.getString("logo"));
			}else{
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
			}
			if (bmp == null) {
				// A logo that could not be loaded is shared with the default picture.
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
			}
			// The thumbnail is 150 by 150 pixels; the source bitmap is recycled once it is scaled
			// into another one (a 150 by 150 source is handed back as the thumbnail itself).
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			if (thumbBmp != bmp) {
				bmp.recycle();
			}
			msg.thumbData = WechatShareUtil.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// scene is the timeline or session constant chosen in onClick.
			req.scene = shareType;
			GlobalApplication.getApi().sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shares off the main thread, since loading the logo blocks.
	 */
	private void shareWebPageInBackground(final int shareType) {
		// Each tap starts its own thread, and nothing reports back to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				shareWebPage(shareType);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_circle_friends:
				// The popup is dismissed right away; the thread reads shareDate on its own.
				shareWebPageInBackground(SendMessageToWX.Req.WXSceneTimeline);
				mSharePopWindow.dismiss();
				break;
			case R.id.tv_friends:
				shareWebPageInBackground(SendMessageToWX.Req.WXSceneSession);
				mSharePopWindow.dismiss();
				break;
			case R.id.tv_cancle_button:
				if (mSharePopWindow != null){
					mSharePopWindow.dismiss();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The core gets each key event first; only when it returns false does the activity's
		// default handling run.
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[] { keyCode, event });
		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same core-first rule as onKeyDown.
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[] { keyCode, event });
		if (!ret) {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[] { keyCode, event });
		if (!ret) {
			ret = super.onKeyLongPress(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 在activity的生命周期内，当横屏竖屏切换时，监听获取最新的横竖屏值
		try {
			// As in the fragment, the orientation comes from the current resources, and any
			// exception is only printed.
			int temp = getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(this, temp);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the core, in the order request code, result code, intent.
		mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[] { requestCode, resultCode, data });
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	public void onEventMainThread(WebAppCloseEvent event){
		boolean isClose = event.getCloseWebApp();
		// A false flag leaves the activity open. A true one finishes it and stops the proxy at
		// once; onDestroy later repeats the stop and the null-out.
		if (isClose){// 关闭Activity
			finish();
			if (mEntryProxy != null) {
				mEntryProxy.onStop(this);
			}
			if (mWebappModeListener != null) {
				mWebappModeListener = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the proxy after the framework's destroy, then unregisters so that no more events
		// arrive.
		if (mEntryProxy != null) {
			mEntryProxy.onStop(this);
		}
		if (mWebappModeListener != null) {
			mWebappModeListener = null;
		}
		// 注销注册
		EventBus.getDefault().unregister(this);
	}
}
