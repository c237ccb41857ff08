/*
 * Hosts a web app run by the io.dcloud SDK inside a fragment. initView finds the flayout_webapp
 * container, and initData shows a loading dialog and calls the subclass's setWebAppUrlAndParam.
 * onActivityCreated builds WebappModeListener from mWebAppUrl and mWebAppParam and starts
 * EntryProxy with it. The listener starts the web app and puts its view, hidden, beneath a splash
 * view; it reveals the view and closes the loading dialog once the page finishes loading. The
 * listener copies both strings when it is built, so the subclass must set them before that, and
 * later changes never reach the web app.
 */
package com.galsatix.zjtc.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnolin.jsjklibrary.activity.BaseJSJKFragment;
import com.welnolin.jsjklibrary.utils.L;
import com.galsatix.zjtc.R;

import io.dcloud.EntryProxy;
import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public abstract class BaseWebAppFragment extends BaseJSJKFragment {


	public WebappModeListener mWebappModeListener;
	public String mWebAppUrl;
	public String mWebAppParam;
	public EntryProxy mEntryProxy = null;
	private FrameLayout flayout;
	private Bundle savedInstanceState;
	private FrameLayout mFlayoutWebappView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setCustomView(R.layout.activity_webapp);
		mFlayoutWebappView = (FrameLayout) findContentViewById(R.id.flayout_webapp);
		L.i("info", "BaseWebAppFragment initView");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		showDefaultLoadingDialog("加载中...");
		L.i("info", "BaseWebAppFragment initData");
		setWebAppUrlAndParam();
	}

	protected abstract void setWebAppUrlAndParam();

	@Override
	public void onResume() {
		super.onResume();
		L.i("info", "BaseWebAppFragment onResume");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the first call builds the listener and starts the core; later calls keep the URL
		// and parameter captured then.
		if (mEntryProxy == null) {// EntryProxy只初始化一次
			flayout = new FrameLayout(getActivity());
			// Views are added to the mFlayoutWebappView found in initView; the web view is added
			// only when this container is non-null.
			mWebappModeListener = new WebappModeListener(getActivity(), mFlayoutWebappView,mWebAppUrl, mWebAppParam);
			mEntryProxy = EntryProxy.init(getActivity(), mWebappModeListener);
			mEntryProxy.onCreate(getActivity(), savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i("info", "BaseWebAppFragment onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 在activity的生命周期内，当横屏竖屏切换时，监听获取最新的横竖屏值
		try {
			// The orientation comes from the current resources, not newConfig, and reaches the
			// core before the framework call; any exception, including one from super, is only
			// printed.
			int temp = getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(getActivity(), temp);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code, result code and intent are packed into an Object array in that order
		// for the core.
		mEntryProxy.onActivityExecute(getActivity(), ISysEventListener.SysEventType.onActivityResult, new Object[] { requestCode, resultCode, data });
	}

	class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {

		private Activity activity;
		private ViewGroup rootView;
		private FrameLayout mSplashView;
		private IApp mWebApp;
		private String webappUrl;
		private String webappParam;


		/**
		 * This constructor leaves the URL and parameter null.
		 */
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
							// Only the two states in the comments below are handled; every other
							// type is ignored, and every call returns null.
							switch (pType) {
								case -1:// webview已就绪：先隐藏加入布局
								{
									IWebview mIwebview = (IWebview) pArgs;
									final View appview = mIwebview.obtainApp().obtainWebAppRootView().obtainMainView();
									appview.setVisibility(View.INVISIBLE);
									if (rootView != null) {
										// Index 0 puts the web view beneath the splash view that
										// onCreateSplash appends, so the splash stays on top until
										// it is closed.
										rootView.addView(appview, 0);
									}
								}
									break;
								case 1:// 页面加载完成：显示应用
									// Closes the dialog shown in initData, then reveals the view
									// that state -1 added hidden.
									dismissLoadingDialog();
									mWebApp.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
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
					Log.i("JSTAPP", "onStoped");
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
			// The splash is a plain FrameLayout with the SDK's splash drawable, appended last so
			// it covers the web view; null is returned.
			mSplashView = new FrameLayout(activity);
			mSplashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
			rootView.addView(mSplashView);
			return null;
		}

		@Override
		public void onCloseSplash() {
			// Removing the splash leaves the web view, which stays invisible until state 1
			// arrives.
			rootView.removeView(mSplashView);
		}
	}

}
