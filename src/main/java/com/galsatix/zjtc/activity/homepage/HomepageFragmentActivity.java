/*
 * Hosts the app's main screen, a four-page pager (home, surround map, car service, user page)
 * driven by a bottom tab bar, and keeps tab icons and text colours in step with the visible page.
 * Tab clicks, page-change callbacks, the back key and EventBus events all switch pages with
 * setCurrentItem and then call setGuide, which uses mPreClickPos to know which tab to unhighlight.
 * Start-up also asks for push permissions, starts the push SDK and stores the last known location
 * on the application object. isShowSurroundFragment, the bottom bar's visibility and the "my"
 * red-dot flag are shared state that the event handlers change.
 */
package com.galsatix.zjtc.activity.homepage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igexin.sdk.PushManager;
import com.welnolin.jsjklibrary.utils.NetUtils;
import com.welnolin.jsjklibrary.utils.StatusBarUtil;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodFragmentActivity;
import com.galsatix.zjtc.activity.carservice.CarServicepageFragment;
import com.galsatix.zjtc.activity.surround.MapSurroundFragment;
import com.galsatix.zjtc.activity.userinfo.UserPageFragment;
import com.galsatix.zjtc.adapter.FmtPagerAdapter;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.JsEvent;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.MyDotEvent;
import com.galsatix.zjtc.event.ShowSurrounFragmentEvent;
import com.galsatix.zjtc.event.SurroundBackEvent;
import com.galsatix.zjtc.event.SurroundTabGoneEvent;
import com.galsatix.zjtc.service.GTPushService;
import com.galsatix.zjtc.service.ReceiveGTIntentService;
import com.galsatix.zjtc.util.T;
import com.galsatix.zjtc.view.MainCustomViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 activity
 */
public class HomepageFragmentActivity extends BaseJSGoodFragmentActivity {
    /**
     * These indices must match the order in which initData adds fragments to the adapter list,
     * since the same numbers are used both as pager items and as tab cases in setGuide.
     */
    private static final int mHomepagePosition = 0;
    private static final int mSurroundPosition = 1;
    private static final int mCarServicePosition = 2;
    private static final int mUserpagePosition = 3;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_PUSH_PERMISSION = 0;
    private final static int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * viewpager
     */
    private MainCustomViewPager mViewpagerMain;
    /**
     * page adapter
     */
    private FmtPagerAdapter mHomePagerAdapter;
    /**
     * 首頁
     */
    private RelativeLayout mRlHomePage;
    private RelativeLayout mRlSurround;
    private RelativeLayout mRlCarService;
    private RelativeLayout mRlMy;

    private ImageView mImgHomepage;
    /**
     * 附近
     */
    private ImageView mImgSurround;
    /**
     * 车务服务
     */
    private ImageView mImgCarService;
    /**
     * 我的
     */
    private ImageView mImgMy;

    private MapSurroundFragment mMapSurroundFragment;
    private HomepageFragment mHomePageFragment;
    private CarServicepageFragment mCarServicepageFragment;
    private UserPageFragment mUserPageFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long mExitTime;
    /**
     * Index of the tab drawn as selected. setOtherGuide reads it before setGuide overwrites it, so
     * it always names the previous tab during a switch.
     */
    private int mPreClickPos = 0;
    //以下为底部导航图标
    private Drawable mHomePageUnselectDraw;
    private Drawable mSurroundUnselectDraw;
    private Drawable mCarServicePageUnselectDraw;
    private Drawable mUserPageUnselectDraw;
    private Drawable mHomePageSelectDraw;
    private Drawable mSurroundSelectDraw;
    private Drawable mCarServicePageSelectDraw;
    private Drawable mUserPageSelectDraw;

    private TextView mTvHomePage;
    private TextView mTvSurround;
    private TextView mTvCarService;
    private TextView mTvMy;
    private GlobalApplication mContext;
    private RelativeLayout mRalyoutBottom;
    private LinearLayout mLlBottom;
    private OnMallScrollToTopListener onMallScrollToTopListener;
    private ImageView mIvMyDot;
    /**
     * True while the surround page is showing. The back key then returns to the home page instead
     * of starting the exit prompt.
     */
    private boolean isShowSurroundFragment;
    private Object locationData;
    /**
     * Push service class handed to PushManager.initialize both at start-up and after the
     * permission dialog.
     */
    private Class userPushService = GTPushService.class;

    public void setOnMallScrollToTopListener(OnMallScrollToTopListener onMallScrollToTopListener) {
        this.onMallScrollToTopListener = onMallScrollToTopListener;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The layout must be set before any findViewById call below.
        setCustomView(R.layout.activity_home_page_fragment);
        // Registers the onEventMainThread handlers. onDestroy unregisters them, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        mViewpagerMain = (MainCustomViewPager) findViewById(R.id.viewpager_main);
        mImgHomepage = (ImageView) findViewById(R.id.imgview_home_page);
        mImgSurround = (ImageView) findViewById(R.id.imgview_surround);
        mImgCarService = (ImageView) findViewById(R.id.imgview_car_service);
        mRalyoutBottom = (RelativeLayout) findViewById(R.id.rlayout_bottom);
        mImgMy = (ImageView) findViewById(R.id.imgview_my);
        mRlHomePage = (RelativeLayout) findViewById(R.id.rlayout_home_page);
        mRlSurround = (RelativeLayout) findViewById(R.id.rlayout_surround);
        mRlCarService = (RelativeLayout) findViewById(R.id.rlayout_car_service);
        mRlMy = (RelativeLayout) findViewById(R.id.rlayout_my);
        mLlBottom = (LinearLayout) findViewById(R.id.llayout_bottom);
        // All four tabs share this activity's onClick, which tells them apart by view id.
        mRlHomePage.setOnClickListener(this);
        mRlSurround.setOnClickListener(this);
        mRlCarService.setOnClickListener(this);
        mRlMy.setOnClickListener(this);
        mTvHomePage = (TextView) findViewById(R.id.tv_home_page);
        mTvSurround = (TextView) findViewById(R.id.tv_surround);
        mTvCarService = (TextView) findViewById(R.id.tv_car_service);
        mTvMy = (TextView) findViewById(R.id.tv_my);
        mIvMyDot = (ImageView) findViewById(R.id.imgview_my_dot);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The application object holds the location, network check context and red-dot flag used
        // throughout this class.
        mContext = (GlobalApplication) getApplicationContext();
        ArrayList<Fragment> baseFragments = new ArrayList<Fragment>();
        mHomePageFragment = new HomepageFragment();
        mMapSurroundFragment = new MapSurroundFragment();
        mCarServicepageFragment = new CarServicepageFragment();
        mUserPageFragment = new UserPageFragment();
        // The add order fixes each fragment's pager index: home 0, surround 1, car service 2, user
        // 3.
        baseFragments.add(mHomePageFragment);
        baseFragments.add(mMapSurroundFragment);
        baseFragments.add(mCarServicepageFragment);
        baseFragments.add(mUserPageFragment);
        mHomePagerAdapter = new FmtPagerAdapter(getSupportFragmentManager(), baseFragments);
        mViewpagerMain.setAdapter(mHomePagerAdapter);
        mViewpagerMain.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit equal to the page count (4) keeps every fragment alive while off screen, so
        // switching tabs does not recreate them.
        mViewpagerMain.setOffscreenPageLimit(baseFragments.size());
        mViewpagerMain.setSetNoScroll(true);
        // mPreClickPos is 0 here, so the pager opens on the home page.
        mViewpagerMain.setCurrentItem(mPreClickPos);
        initDrawableRes();
        // The drawables must be loaded before any setGuide call, since setGuide and setOtherGuide
        // assign them to the tab images.
        initPushData();
        // Only a long toast is shown when offline. Start-up goes on regardless.
        if (!NetUtils.isNetWorkConnected(mContext)) {
            T.showLong(mContext, "网络未开启,请开启网络");
        }
        getLocationData();
        // A true flag means the dot was hidden earlier (see the MyDotEvent and JsEvent handlers),
        // so it stays hidden on a fresh start.
        if (mContext.isHasDot()) {
            mIvMyDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's onResume/onPause calls must be paired so session time is measured between them.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * push 数据
     */
    private void initPushData() {
        PackageManager pkgManager = getPackageManager();
        //读写sd卡
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        //读取手机状态
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Java binds && before ||, so this asks for permissions when storage write is missing on
        // API 23+, or when phone state is missing on any API level. Otherwise push starts at once.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // The intent service for push messages is registered on every path, whether or not
        // initialization waited for the permission dialog.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), ReceiveGTIntentService.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // In the push case, push is initialized after the user answers, with the same call
        // whatever the grant results hold. grantResults value 0 equals PERMISSION_GRANTED.
        switch (requestCode) {
            case REQUEST_PUSH_PERMISSION:
                if (grantResults.length == 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                } else {
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                }
                break;
            case REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0) {
                    for (int i : grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * request permission
     */
    private void requestPermission() {
        // Both permissions are requested in one dialog, so the result array holds two entries in
        // this order: storage, then phone state.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PUSH_PERMISSION);
    }


    /**
     * Loads selected and unselected icons for all four tabs once, so later tab switches only swap
     * references.
     */
    private void initDrawableRes() {
        mHomePageUnselectDraw = getResources().getDrawable(R.drawable.ic_home_tab_unselect);
        mSurroundUnselectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_unselect);
        mCarServicePageUnselectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_unselect);
        mUserPageUnselectDraw = getResources().getDrawable(R.drawable.ic_my_tab_unselect);
        mHomePageSelectDraw = getResources().getDrawable(R.drawable.ic_home_tab_select);
        mSurroundSelectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_select);
        mCarServicePageSelectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_select);
        mUserPageSelectDraw = getResources().getDrawable(R.drawable.ic_my_tab_select);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled and consumed. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the surround page shows, back restores the bottom bar and returns to home
            // rather than counting toward exit.
            if (isShowSurroundFragment) {
                isShowSurroundFragment = false;
                mRalyoutBottom.setVisibility(View.VISIBLE);
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(0);
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // finish is followed by System.exit(0), which ends the whole process and not just
                // this activity.
                finish();
                System.exit(0);
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * get location data
     */
    public void getLocationData() {
        LocationManager locationManager;
        String contextService = Context.LOCATION_SERVICE;   //获取地理位置管理器
        locationManager = (LocationManager) this.getSystemService(contextService);

        // getProviders(true) returns only enabled providers. GPS is preferred, then network.
        List<String> providers = locationManager.getProviders(true);
        String provider = "";
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;//如果是GPS
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {//是否为网络位置控制器
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            // With neither provider enabled, the stored location on the application object is left
            // as it was.
            return;
        }
        // This reads a cached fix and asks for no new update, so it can be null (nothing stored)
        // or out of date.
        Location location = locationManager.getLastKnownLocation(provider);  //获取最后已知位置

        if (location != null) {
            mContext.setLocationLatitude(location.getLatitude());
            mContext.setLocationLongtitude(location.getLongitude());
            // The provider name (for example "gps" or "network"), not a street address, is what
            // goes into the address slot.
            mContext.setLocationAddress(location.getProvider());
        }
    }

    /**
     * Keeps the given object in locationData. Nothing else in this class reads it.
     */
    public void setLocationData(Object locationData) {
        this.locationData = locationData;
    }


    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a Google API client with the App Indexing API.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds an App Indexing VIEW action with a completed status whose object is a Thing with a
     * fixed name and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CarServicepageFragment Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * set guide
     *
     * @param position
     */
    public void setGuide(int position) {
        // Highlights the tab at position, and only if it differs from mPreClickPos, then
        // setOtherGuide unhighlights the old one. Example: going from 0 to 2 paints car service as
        // selected, resets home, and leaves mPreClickPos at 2.
        switch (position) {
            case mHomepagePosition:
                // Re-selecting the current tab repaints nothing. This also makes the second call
                // harmless when setCurrentItem has already triggered setGuide through
                // onPageSelected.
                if (mPreClickPos != position) {
                    mImgHomepage.setImageDrawable(mHomePageSelectDraw);
                    mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mSurroundPosition:
                if (mPreClickPos != position) {
                    mImgSurround.setImageDrawable(mSurroundSelectDraw);
                    mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mCarServicePosition:
                if (mPreClickPos != position) {
                    mImgCarService.setImageDrawable(mCarServicePageSelectDraw);
                    mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mUserpagePosition:
                if (mPreClickPos != position) {
                    mImgMy.setImageDrawable(mUserPageSelectDraw);
                    mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            default:
                break;
        }
        // Updated on every call, even for an unknown position that repainted nothing.
        mPreClickPos = position;
    }

    /**
     * set other guide
     */
    private void setOtherGuide() {
        // Resets only the tab recorded in mPreClickPos. Callers must run this before mPreClickPos
        // is updated.
        switch (mPreClickPos) {
            case mHomepagePosition:
                mImgHomepage.setImageDrawable(mHomePageUnselectDraw);
                mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mSurroundPosition:
                mImgSurround.setImageDrawable(mSurroundUnselectDraw);
                mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mCarServicePosition:
                mImgCarService.setImageDrawable(mCarServicePageUnselectDraw);
                mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mUserpagePosition:
                mImgMy.setImageDrawable(mUserPageUnselectDraw);
                mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            default:
                break;
        }
    }

    private boolean hasToTop = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab switches page without animation, then updates the tab bar and the surround
            // flag so the back key behaves to match the page now shown.
            case R.id.rlayout_home_page:
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(0);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;
            case R.id.rlayout_surround:
                mViewpagerMain.setCurrentItem(mSurroundPosition, false);
                setGuide(1);
                isShowSurroundFragment = true;
                hasToTop = false;
                break;
            case R.id.rlayout_car_service:
                mViewpagerMain.setCurrentItem(mCarServicePosition, false);
                setGuide(2);
                isShowSurroundFragment = false;
                break;
            case R.id.rlayout_my:
                mViewpagerMain.setCurrentItem(mUserpagePosition, false);
                setGuide(3);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;

        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab bar in step with page changes made in code, such as setCurrentItem
            // calls, not only with tab clicks.
            setGuide(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 滑回主页事件
     *
     * @param event
     */
    public void onEventMainThread(SurroundBackEvent event) {
        // Handled only when the event carries true. It mirrors the back-key path: it clears the
        // surround flag, shows the bottom bar and returns to home.
        boolean isBack = event.getSurroundBack();
        if (isBack) {
            isShowSurroundFragment = false;
            mRalyoutBottom.setVisibility(View.VISIBLE);
            mViewpagerMain.setCurrentItem(mHomepagePosition, false);
            setGuide(0);
        }
    }

    public void onEventMainThread(SurroundTabGoneEvent event) {
        boolean isTabGone = event.getSurroundTabGone();
        if (isTabGone) {
            // Only hides the bar. It is shown again by the back key, SurroundBackEvent or a
            // JsEvent with the tab visible.
            mRalyoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 页面请求显示或隐藏底部标签栏、"我的"红点 (JS types 5, 6 and 7)
     */
    public void onEventMainThread(JsEvent event) {
        // A red-point event sets the "my" dot's visibility, and a visibility event shows or hides
        // the bottom bar. Any other event name is ignored.
        if (Constants.EVENT_RED_POINT_VISIBILITY.equals(event.getEvent())) {
            mIvMyDot.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
            // The stored flag is the inverse of the dot being shown, so initData can restore the
            // hidden state later.
            mContext.setHasDot(!event.isShow());
        } else if (Constants.EVENT_VISIBILITY.equals(event.getEvent())) {
            mRalyoutBottom.setVisibility(event.isShowTab() ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(MyDotEvent event) {
        boolean hasDot = event.getMyDot();
        // Only a true value acts, hiding the dot and storing true. A false event never shows it
        // again.
        if (hasDot) {
            mIvMyDot.setVisibility(View.GONE);
            mContext.setHasDot(hasDot);
        }
    }

    /**
     * Opens the surround page from another screen with the same state changes as tapping the
     * surround tab, except for the hasToTop reset.
     */
    public void onEventMainThread(ShowSurrounFragmentEvent event) {
        isShowSurroundFragment = true;
        mViewpagerMain.setCurrentItem(mSurroundPosition, false);
        setGuide(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in initView, so EventBus stops sending events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback type kept by setOnMallScrollToTopListener. This class stores the listener but never
     * invokes it.
     */
    public interface OnMallScrollToTopListener {
        void OnMallScrollToTop();
    }
}
