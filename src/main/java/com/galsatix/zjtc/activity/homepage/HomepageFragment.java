/*
 * Drives the app's home screen: a map centred on the device with nearby parking markers and a card
 * for the first lot, a banner carousel, news and recommended-goods lists, and cards for the user's
 * parked orders, owed orders and an ongoing charge. initView binds the views and initData builds
 * the lists, adapters, map, location client and orientation listener. onResume and
 * setUserVisibleHint re-run the HTTP queries, whose callbacks parse JSON on the UI thread into
 * list fields that the adapters and the map read. Each location fix from MyLocationListener
 * updates mCurrntLocation and the location saved in GlobalApplication, which the parking query and
 * navigation then use. Three java.util.Timer instances rotate the parking pager, re-query orders
 * and tick the charge duration; all three are cancelled in onDestroy.
 */
package com.galsatix.zjtc.activity.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welnolin.jsjklibrary.activity.BaseJSJKFragment;
import com.welnolin.jsjklibrary.connective.HttpPostRequestCommon;
import com.welnolin.jsjklibrary.utils.CheckApkExistUtils;
import com.welnolin.jsjklibrary.utils.DecimalFormatUtils;
import com.welnolin.jsjklibrary.utils.GeneralUtil;
import com.welnolin.jsjklibrary.utils.L;
import com.welnolin.jsjklibrary.utils.ListUtils;
import com.welnolin.jsjklibrary.utils.TimeUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.CaptureActivity;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.activity.surround.MyOrientationListener;
import com.galsatix.zjtc.adapter.InParkingAdapter;
import com.galsatix.zjtc.adapter.MainNewsAdapter;
import com.galsatix.zjtc.adapter.MainSuggestGoodsAdapter;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.BannerAdInfo;
import com.galsatix.zjtc.bean.LatLonPointBean;
import com.galsatix.zjtc.bean.MainNewsInfo;
import com.galsatix.zjtc.bean.MallChannelInfo;
import com.galsatix.zjtc.bean.ParkingNewInfo;
import com.galsatix.zjtc.bean.ParkingStatusInfo;
import com.galsatix.zjtc.bean.TipBean;
import com.galsatix.zjtc.bean.VersionInfo;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.enums.ParkingOrderStatus;
import com.galsatix.zjtc.enums.ParkingOrderType;
import com.galsatix.zjtc.event.ParkingingEvent;
import com.galsatix.zjtc.event.ShowSurrounFragmentEvent;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.ConfigurationFileUtils;
import com.galsatix.zjtc.util.MapDecryptUtil;
import com.galsatix.zjtc.util.MapUtils;
import com.galsatix.zjtc.util.MathematicsUtils;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.view.CompoundListView;
import com.galsatix.zjtc.view.ImageCycleView;
import com.galsatix.zjtc.view.JSGridView;
import com.galsatix.zjtc.view.NavigationPopupWindow;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descriptions 首页Fragment
 */

public class HomepageFragment extends BaseJSJKFragment implements OnGetGeoCoderResultListener {

    private static final int REQUECT_CODE_LOCATION = 0;
    private static final int REQUECT_CODE_AUDIO = 1;
    /**
     * 300000 ms is five minutes between automatic re-queries of the order list; freshTimer posts
     * what == 2 to the handler on that period.
     */
    private static final long REFRESH_PARKING_DATA_TIME = 300000L;  //周期更新数据的时间戳
    /**
     * 5000 ms between pager advances; timer posts what == 1 on that period, and it only runs while
     * two or more parked orders are loaded.
     */
    private static final long TIME = 5000L; //每隔n秒钟执行方法，即切换停车状态页

    private TextureMapView mMapView;
    private ScrollView mScrollHomePage;
    private ImageView mImgviewSingleAdView; ///单个广告view
    private ImageCycleView mAdView;  ///广告view
    private RelativeLayout mRlOweOrderCell;
    private TextView mTvOweOrderValue;
    private ViewPager mViewPageParkingStatus; ///停车状态具体footerview
    private RelativeLayout mRlParkingStatus; ///停车状态footerview
    private LinearLayout mLlParkingDot; ///停车状态点的指示view
    private TextView mTvRecommendParkingNum; ///周边停车场数量view
    private TextView mTvNearParkingNum; ///附近停车场数量view
    private TextView mTvLocationAddress; //显示定位的详细位置
    private ImageView mIvLocationRefresh; ///刷新定位位置图标
    private RelativeLayout mRlMainGoodsGuessYouLike; ///是否有推荐好物 view
    private JSGridView mGirdSuggestGoodsView; //猜你喜欢 view
    private RelativeLayout mRlMainNews; // 主界面新闻 View
    private CompoundListView mListNewsView; //懒导头条view
    private RelativeLayout mRlChargeStatus; //充电footerview
    private TextView mTvChargeTime; ///充电时长
    private RelativeLayout mRlItemRoadParking; //路内停车开关

    private RelativeLayout mRlayoutParkingItem; ///刷新地图时候显示的停车subView
    private RelativeLayout mRlNearParkingItem; ///进行跳转详情的subView
    private RelativeLayout mRlNearOtherParking; ///进行跳转周边停车的subView
    private TextView mTvParkingName; ///停车场名称
    private TextView mTvLeftParkingCompany; ///停车场剩余车位单位
    private TextView mTvParkingDesc; ///停车场描述
    private TextView mTvParkingLeft; ///停车场剩余车位数量
    private TextView mTvParkingAll; ///停车场总的车位数量
    private TextView mTvParkingDistance; ///停车场距离
    private ImageView mImgviewParkingNavigation; ///停车场导航

    /**
     * The application object cast from getActivity().getApplicationContext() in initData. It stays
     * null until initData runs, which is why onResume and setUserVisibleHint test it before
     * reading login state.
     */
    private GlobalApplication mContext;
    /**
     * Used by loadSingleAdView to fetch the single banner image from its URL.
     */
    private HttpPostRequestCommon mHttpPostRequestCommon; ///图片缓存类
    /**
     * Ad entries from queryAdData. initAd inserts a local default entry when the list is empty, so
     * after initAd it holds at least one item. Carousel clicks and single-image clicks both read
     * it by index.
     */
    private ArrayList<BannerAdInfo> mBannerAdInfoList; ///Banner广告信息的List
    private ArrayList<MainNewsInfo> mNewsInfoList; ///主界面新闻数据信息List
    private MainNewsAdapter mNewsAdapter; ///主界面新闻Adapter
    /**
     * Orders with status "03", parsed by queryParkingStatus. This same instance is handed to
     * InParkingAdapter, so callbacks clear and refill it in place and then call
     * notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<ParkingStatusInfo> mInParkingList; ///停车信息数据List
    private InParkingAdapter mInParkingPagerAdapter;  ///在停车订单ViewPage的Adapter
    /**
     * Holds at most one charge order, the first row from queryChargeStatus; showChargeDetail and
     * the charge cell click read index 0.
     */
    private ArrayList<ParkingStatusInfo> mInChargeList; ///充电信息数据List
    /**
     * Nearby lots from queryParkingInfoList in server order. Index 0 drives the summary card, its
     * navigation icon and startDetailActivity, and every entry becomes one map marker.
     */
    private ArrayList<ParkingNewInfo> mParkingList; //停车信息数据集合
    private ArrayList<MallChannelInfo> mSuggestGoodsInfoList;//推荐商品集合
    private MainSuggestGoodsAdapter mSuggestGoodsAdapter; ///主界面推荐商品Adapter
    /**
     * Decode options built once in initBitmapConfig and used only when a single banner is read
     * from a local file.
     */
    private BitmapFactory.Options mOptions;

    private MyOrientationListener mMyOrientationListener;
    // 百度地图相关
    private BaiduMap mBaiduMap;
    private BitmapDescriptor mBdParkingEnoughBitmap; //停车场车位充足icon bitmap
    private BitmapDescriptor mBdParkingEmptyBitmap; //停车场车位已满icon bitmap
    private BitmapDescriptor mBdParkingEnoughUnselect; //停车场车位充足未选中icon bitmap
    private BitmapDescriptor mBdParkingEmptyUnselect; //停车场车位已满未选中icon bitmap
    private BitmapDescriptor mBdSuggestEnoughBitmap; //推荐停车场车位充足icon bitmap
    private BitmapDescriptor mBdSuggestEmptyBitmap; //推荐停车场车位已满icon bitmap
    private LocationClient mLocationClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * True until the first fix whose raw longitude is above 1.0. That fix alone animates the map
     * to the user and starts the first nearby-parking query.
     */
    private boolean isFirstLocate = true;
    /**
     * Last converted fix from MyLocationListener. It is null until a fix arrives, so onResume and
     * setUserVisibleHint skip the parking query and recentring until then.
     */
    private LatLng mCurrntLocation; ///当前坐标点信息
    /**
     * Latest x value reported by MyOrientationListener.
     */
    private float mCurrentX;
    /**
     * Zoom used when the first fix animates the map and when upDateMapStatu recentres it; it lies
     * inside the 3 to 21 range set in initMapViewData.
     */
    private float zoomNum = 17f; //定义放大地图的缩放大小
    /**
     * Emptied together with mMarkerList each time the map overlays are redrawn.
     */
    private List<Text> mTextMarkerList = new ArrayList<>();
    /**
     * Markers added by addMarkers in mParkingList order, so a marker's title text is its index
     * into that list.
     */
    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * Next pager page the handler will select. It wraps to 0 after itemCount - 1 and is reset to 0
     * whenever two or more parked orders are loaded.
     */
    private int mInParkingCurrentPosition;
    /**
     * Dot indicators rebuilt by setImageResources, one per parked order; onPageSelected indexes
     * this array with the pager position.
     */
    private ImageView[] mParkingDotImg; ///停车状态显示点
    /**
     * Each Timer and TimerTask pair is created together and nulled together by the start and stop
     * methods. A start method only creates a pair when both are null, so repeated starts never
     * stack a second schedule.
     */
    private Timer timer = null;
    TimerTask task;
    private Timer freshTimer = null;
    TimerTask freshTask;
    /**
     * Ticks the charge duration once a second. showChargeDetail stops it first, so only one
     * counter writes mTvChargeTime.
     */
    private Timer chargeTimer = null; ///充电计时

    /**
     * Number of parked orders at the last parse; the handler uses it to wrap
     * mInParkingCurrentPosition.
     */
    private int itemCount;
    /**
     * Seconds between charge start and server response time from the last showChargeDetail. It
     * reaches TimerUpTask negated and in milliseconds.
     */
    private int intervalTimeStamp;

    /**
     * Kept in a field so the close button's listener can dismiss it. Each version check that
     * returns "200" builds a new dialog.
     */
    private AlertDialog mUpdateDialog;
    private View mViewMap;
    private Animation mQueryLocationAnimation;

    private NavigationPopupWindow navPop;
    /**
     * Converted coordinates of the most recent fix; mCurrntLocation is set from it.
     */
    private LatLng baiduLatLng;
    /**
     * Created in initMapViewData, asked for a reverse geocode on the first fix, and destroyed in
     * onDestroy.
     */
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

    /**
     * Count of "04" rows in the last order-list parse, reset to 0 at the start of each non-null
     * parse. Exactly 1 makes the owed-order cell pay that order directly through queryParkpayssn;
     * more than 1 opens the filtered order record page.
     */
    private int oweParkOrderNum = 0;
    /**
     * The last "04" row of that parse. When oweParkOrderNum is 1 it is the only owed order, and
     * that is the order queryParkpayssn sends.
     */
    private ParkingStatusInfo mParkOweInfo;
    private String startAdress, endAdress; //起始点的地址 和 目的地地址
    /**
     * Start and end points captured by showNavigationSheetDialog and read by the popup's item
     * listener when an item is tapped.
     */
    private LatLonPointBean startBean = null, endBean = null; //起始点  和 目的地经纬度封装

    /**
     * Set only by the MPermissions location callbacks. It gates mMapView.onResume in onResume and
     * mMapView.onPause in onPause and onStop.
     */
    private boolean permissionLocation = false; ///是否有相应定位权限

    /**
     * Registers with EventBus before any view exists, so a ParkingingEvent from TimerUpTask
     * reaches onEventMainThread; onDestroy unregisters. Views come from the activity_home_page
     * layout, and nearly every tappable one routes to this fragment's onClick.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);  //注册
        setCustomView(R.layout.activity_home_page);
        mMapView = (TextureMapView) findContentViewById(R.id.mapview_main);
        mScrollHomePage = (ScrollView) findContentViewById(R.id.scroll_home_page);
        mImgviewSingleAdView = (ImageView) findContentViewById(R.id.imgview_single_ad_view);
        mAdView = (ImageCycleView) findContentViewById(R.id.ad_view);
        mRlOweOrderCell = (RelativeLayout) findContentViewById(R.id.rl_owe_order_cell);
        mTvOweOrderValue = (TextView) findContentViewById(R.id.tv_owe_order_value);
        mViewPageParkingStatus = (ViewPager) findContentViewById(R.id.vp_parking_status_detail);
        mRlParkingStatus = (RelativeLayout) findContentViewById(R.id.rl_parking_status);
        mLlParkingDot = (LinearLayout) findContentViewById(R.id.ll_parking_dot);
        mTvRecommendParkingNum = (TextView) findContentViewById(R.id.tv_recommend_parking_num);
        mTvNearParkingNum = (TextView) findContentViewById(R.id.tv_near_parking_num);
        mTvLocationAddress = (TextView) findContentViewById(R.id.tv_location_address);
        mIvLocationRefresh = (ImageView) findContentViewById(R.id.iv_location_refresh);
        mRlMainGoodsGuessYouLike = (RelativeLayout) findContentViewById(R.id.rl_main_guess_you_like);
        mGirdSuggestGoodsView = (JSGridView) findContentViewById(R.id.gird_main_guess_view);
        mRlMainNews = (RelativeLayout) findContentViewById(R.id.rl_main_news);
        mListNewsView = (CompoundListView) findContentViewById(R.id.list_main_news_view);
        mViewMap = findContentViewById(R.id.view_map);
        mRlItemRoadParking = (RelativeLayout) findContentViewById(R.id.rl_item_road_parking);

        mIvLocationRefresh.setOnClickListener(this);
        findContentViewById(R.id.rl_item_room_parking).setOnClickListener(this);
        mRlItemRoadParking.setOnClickListener(this);
        findContentViewById(R.id.rl_item_car_pay).setOnClickListener(this);
        findContentViewById(R.id.rl_item_scan).setOnClickListener(this);
        findContentViewById(R.id.tv_more_news).setOnClickListener(this);
        findContentViewById(R.id.rl_item_booking_space).setOnClickListener(this);
        mAdView.setOnClickListener(this);
        mImgviewSingleAdView.setOnClickListener(this);
        mRlOweOrderCell.setOnClickListener(this);
        mViewMap.setOnClickListener(this);
        mTvRecommendParkingNum.setOnClickListener(this);
        // These two bind further views into fields that later query callbacks and onClick read, so
        // they must run here, before initData and any response.
        initChargeView();
        initParkingItemView();
    }

    /**
     * Runs after initView, so every view field is set. mContext is assigned first because every
     * later step uses it. initAd runs last while the banner list is still empty, so the default
     * local banner shows until queryAdData returns.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        mHttpPostRequestCommon = new HttpPostRequestCommon(mContext);
        mBannerAdInfoList = new ArrayList<>();
        mParkingList = new ArrayList<>();
        mInParkingList = new ArrayList<>();
        mInParkingPagerAdapter = new InParkingAdapter(mInParkingList, mContext, getActivity());
        // Lets a pager page ask for fresh data. The request is only sent while logged in, because
        // queryParkingStatus sends the session token.
        mInParkingPagerAdapter.refreshDataSetOnclick(new InParkingAdapter.RefreshDataInterface() {
            @Override
            public void refreshData() {
                if (mContext.isLogin()) {
                    queryParkingStatus();  //刷新调取接口
                }
            }
        });
        mViewPageParkingStatus.setAdapter(mInParkingPagerAdapter);
        // Keeps the dot row in step when the user swipes the pager by hand, not only when the
        // handler moves it.
        mViewPageParkingStatus.setOnPageChangeListener(new HomepageFragment.InParkingViewOnPageChangeListener());  //滚动监听
        mInChargeList = new ArrayList<>();
        mSuggestGoodsInfoList = new ArrayList<>();
        mNewsInfoList = new ArrayList<>();
        mNewsAdapter = new MainNewsAdapter(getActivity(), mNewsInfoList);
        mListNewsView.setAdapter(mNewsAdapter);
        mSuggestGoodsAdapter = new MainSuggestGoodsAdapter(getActivity(), mSuggestGoodsInfoList);
        mGirdSuggestGoodsView.setAdapter(mSuggestGoodsAdapter);
        mBdParkingEnoughBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_main_parking_enough);
        mBdParkingEmptyBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_main_parking_empty);
        mBdSuggestEnoughBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_suggest_enough_unselect);
        mBdSuggestEmptyBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_suggest_empty_unselect);

        // initMapViewData creates mBaiduMap and mLocationClient. The location callback, marker
        // drawing and onDestroy all dereference them, so it must run before any of those can.
        initBitmapConfig();
        initMapViewData();  ///初始化地图数据
        queryVersionInfo();
        initAnmi();
        // Returns the scroll view to the top once its content has been set up.
        mScrollHomePage.smoothScrollTo(0, 0);
        initAd();
    }

    /**
     * 根据开关状态，是否显示相应view
     */
    private void initSwitchView() {
        ///路内停车开关状态
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10005")) {
            mRlItemRoadParking.setVisibility(View.VISIBLE);
        } else {
            mRlItemRoadParking.setVisibility(View.GONE);
        }
        ///主界面懒导头条开关状态
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10010")) {
            queryNewsList();  ///查询新闻数据列表
        }
    }

    /**
     * 图片内存配置，防止内存不足溢出，同时压缩下bitmap图片质量
     */
    private void initBitmapConfig() {
        // inTempStorage gives the decoder a 100 * 1024 = 102400 byte scratch buffer. RGB_565 uses
        // 2 bytes per pixel instead of 4, and inSampleSize 4 shrinks each side to a quarter. A
        // 1200x400 image decodes as 300x100, 30000 pixels or 60000 bytes, against 480000 pixels
        // and 1920000 bytes at full size with 4 bytes per pixel.
        mOptions = new BitmapFactory.Options();
        mOptions.inTempStorage = new byte[100 * 1024];
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Marks the decoded pixels as purgeable and lets them share the input data.
        mOptions.inPurgeable = true;
        mOptions.inSampleSize = 4;
        mOptions.inInputShareable = true;
    }

    /**
     * 初始化地图的数据
     */
    private void initMapViewData() {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // This fragment is the geocoder's listener, but both result callbacks below have empty
        // bodies.
        mSearch.setOnGetGeoCodeResultListener(this);

        // mBaiduMap must exist before any fix arrives, because onReceiveLocation writes location
        // data to it.
        mBaiduMap = mMapView.getMap();
        // 开启定位功能
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //显示类信息
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom); //设置logo位置
        mMapView.showZoomControls(false); //不显示放大缩小背景
        // Zoom is limited to levels 3 through 21.
        mBaiduMap.setMaxAndMinZoomLevel(21, 3); //设置放大缩小范围

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Coordinate type string passed unchanged to the location SDK; MyLocationListener still
        // converts each fix with MapUtils.convertAmpToBaiduLoc before using it.
        option.setCoorType("bd0911"); // 设置坐标类型

        // Once started, the client reports a fix every 3000 ms, so onReceiveLocation runs
        // repeatedly. setIsNeedAddress asks for the address that the listener reads through
        // getAddrStr, getProvince and getCity.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        // The client is configured here but not started; requestLocationSuccess starts it once the
        // location permission is granted.
        mLocationClient.setLocOption(option);

        // 设置定位图层的显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode with direction display off (false) and the default location icon (null).
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
        //方向传感器监听
        mMyOrientationListener = new MyOrientationListener(getActivity());
        // The heading lands in mCurrentX while the listener runs; onDestroy stops it.
        mMyOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mCurrentX = x;
                    }
                });
        mMyOrientationListener.start();
    }


    /**
     * 初始化动画效果
     */
    private void initAnmi() {
        mQueryLocationAnimation =
                AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        // A linear interpolator keeps the refresh icon spinning at constant speed.
        LinearInterpolator interpolator = new LinearInterpolator(); // 匀速
        mQueryLocationAnimation.setInterpolator(interpolator);
    }


    /**
     * 初始化充电状态view
     */
    private void initChargeView() {
        // Bound here so showChargeDetail and the login checks can toggle the charge cell and
        // onClick can open the charge state page from it.
        mRlChargeStatus = (RelativeLayout) findContentViewById(R.id.rl_charge_status);
        mTvChargeTime = (TextView) findContentViewById(R.id.tv_charge_time);
        mRlChargeStatus.setOnClickListener(this);
    }

    /**
     * 初始化准备刷新地图数据view
     */
    private void initParkingItemView() {
        // The card under the map for the nearest lot. Its two tappable areas and the navigation
        // icon all read mParkingList.get(0), so they can only be tapped after showParkingDetail
        // has made the card visible.
        mRlayoutParkingItem = (RelativeLayout) findContentViewById(R.id.rl_map_item_cell);
        mRlNearParkingItem = (RelativeLayout) findContentViewById(R.id.rl_near_parking_item);
        mRlNearOtherParking = (RelativeLayout) findContentViewById(R.id.rl_near_other_parking);
        mTvParkingName = (TextView) findContentViewById(R.id.tv_parking_name);
        mTvLeftParkingCompany = (TextView) findContentViewById(R.id.tv_left_parking_company);
        mTvParkingDesc = (TextView) findContentViewById(R.id.tv_parking_desc);
        mTvParkingLeft = (TextView) findContentViewById(R.id.tv_left_parking_count);
        mTvParkingAll = (TextView) findContentViewById(R.id.tv_all_parking_count);
        mTvParkingDistance = (TextView) findContentViewById(R.id.tv_distance);
        mImgviewParkingNavigation = (ImageView) findContentViewById(R.id.imgview_parking_navigation);

        mRlNearParkingItem.setOnClickListener(this);
        mRlNearOtherParking.setOnClickListener(this);
        mImgviewParkingNavigation.setOnClickListener(this);
    }


    /**
     * 展示周边停车具体信息
     */
    private void showParkingDetail() {
        // Fills the card from mParkingList index 0 only; an empty list hides the card.
        if (mParkingList.size() > 0) {
            mRlayoutParkingItem.setVisibility(View.VISIBLE);  ///显示停车view
            mTvParkingName.setText(mParkingList.get(0).getParkName());  ///设置停车场名称
            // Newlines are stripped so the fare description stays on one line.
            mTvParkingDesc.setText(mParkingList.get(0).getFareRuleDesc().replace("\n", ""));  ///设置停车场描述
            mTvParkingLeft.setText(mParkingList.get(0).getCarseatLeft());  ///设置停车场剩余车位
            mTvParkingAll.setText("/共" + mParkingList.get(0).getCarseatSum() + "车位");  ///设置停车场总的车位
            // The range string is parsed as a double and truncated. "1530.7" becomes 1530, which
            // shows 1530 / 1000.0 = 1.53 formatted by changeOneDecimalPoint plus "km". 1000
            // through 1099 show "1km", and 850 shows "850m".
            Double distanceDouble = Double.valueOf(mParkingList.get(0).getRang());
            int distanceInt = new Double(distanceDouble).intValue();
            if (distanceInt >= 1100) {
                mTvParkingDistance.setText(DecimalFormatUtils.changeOneDecimalPoint
                        (distanceInt / 1000.0) + "km");
            } else if (distanceInt >= 1000 && distanceInt < 1100) {
                mTvParkingDistance.setText("1km");
            } else {
                mTvParkingDistance.setText(distanceInt + "m");
            }
            // Any positive free count is drawn dark and zero or less is grey. A non-numeric count
            // throws NumberFormatException; the caller's catch in queryParkingInfoList then clears
            // the list and redraws the map.
            if (Integer.parseInt(mParkingList.get(0).getCarseatLeft()) > 0) {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_333333));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_333333));
            } else {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_999999));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_999999));
            }
        } else {
            mRlayoutParkingItem.setVisibility(View.GONE);  ///隐藏停车view
        }

    }

    /**
     * 展示具体充电订单信息
     */
    private void showChargeDetail() {
        // Cancels any running counter first, so a refresh never leaves two timers writing
        // mTvChargeTime. The start is the order's starttime and the current time is the server's
        // respTime, both in DEFAULT_DATE_NODOT_FORMAT.
        stopChargeTimer();
        try {
            if (mInChargeList.size() > 0) {
                mRlChargeStatus.setVisibility(View.VISIBLE);  ///显示充电view
                Date currentTime = TimeUtils.stringFormatToDate
                        (mInChargeList.get(0).getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);   ///现在时间
                // If either time fails to parse, the ParseException is caught after the cell is
                // already visible, and no counter starts.
                Date inTime = TimeUtils.stringFormatToDate
                        (mInChargeList.get(0).getInTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);   ///开始充电时间
                // TimerUpTask receives this interval times -1000, so an interval of 125 starts the
                // task at -125000 ms.
                intervalTimeStamp = TimeUtils.subtractDateForSecond(inTime, currentTime);  ///计算充电的时间间隔

                chargeTimer = new Timer();
                TimerUpTask timerUpTask = new TimerUpTask(intervalTimeStamp * 1000 * (-1));
                // The first tick runs at once and then every 1000 ms on the timer's own thread;
                // TimerUpTask moves the text update to the UI thread.
                chargeTimer.schedule(timerUpTask, 0, 1000);
            } else {
                mRlChargeStatus.setVisibility(View.GONE);  ///隐藏充电view
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //将毫秒差值格式化为时长字符串
    private String getDateSub(long diff) {
        // Splits a millisecond span into whole days of 86400000 ms, with the remainders split into
        // hours, minutes and seconds. 90061000 ms gives 1, 1, 1, 1 and returns "1天1小时1分", dropping
        // the seconds. 3723000 ms gives 0 days, so the values 1, 2 and 3 pass through
        // StringUtils.dataLong and are joined with ":". Negative input gives negative or zero
        // parts, because Java division and remainder keep the dividend's sign.
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        long day = diff / nd;
        long hour = diff % nd / nh;
        long min = diff % nd % nh / nm;
        long sec = diff % nd % nh % nm / ns;
        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分";
        } else {
            return StringUtils.dataLong(hour) + ":" + StringUtils.dataLong(min) + ":" + StringUtils.dataLong(sec);
        }
    }

    /**
     * 根据停车状态数量，显示几个灰色点号，同时依据当前的position给于准确的点号选择
     *
     * @param dotNum
     */
    private void setImageResources(int dotNum) {
        // Rebuilds the whole dot row from mInParkingList on each call and replaces mParkingDotImg.
        // dotNum 0 draws 15x15 dots with the first selected, and a positive dotNum draws 10x10
        // dots with index dotNum selected. Because the handler passes the current page, page 0
        // gets the larger dots. A negative dotNum leaves the row empty and the array full of
        // nulls. The sizes and the 20 margin are raw pixels.
        mLlParkingDot.removeAllViews();
        int imageCount = mInParkingList.size(); //获取目前正在执行的个数
        mParkingDotImg = new ImageView[imageCount];
        ImageView mImageView;

        if (dotNum == 0) {
            for (int i = 0; i < imageCount; i++) {
                // 定义小ImageView的大小，并且放入到ImageView数组中
                mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(15, 15);
                params.leftMargin = 20;
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setLayoutParams(params);
                mParkingDotImg[i] = mImageView;
                if (i == 0) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);
                } else {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
                mLlParkingDot.addView(mParkingDotImg[i]);
            }
        } else if (dotNum > 0) {
            for (int i = 0; i < imageCount; i++) {
                // 定义小ImageView的大小，并且放入到ImageView数组中
                mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(10, 10);
                params.leftMargin = 20;
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setLayoutParams(params);
                mParkingDotImg[i] = mImageView;
                // With three orders, dotNum 3 matches no index and leaves every dot unselected;
                // the handler's wrap keeps its value below itemCount.
                if (i == dotNum) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);
                } else {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
                mLlParkingDot.addView(mParkingDotImg[i]);
            }
        }

    }

    /**
     * 地理编码结果回调
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 反地理编码结果回调
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

    /**
     * android 6.0  动态权限管理,先检查是否已经拥有权限
     */
    @Override
    public void onResume() {
        // Both permissions are requested on every resume. Only a location grant starts
        // mLocationClient and sets permissionLocation, and the map view resumes only once that
        // flag is true. News, banners and goods are fetched whatever the login state. The parking
        // query and recentring wait for the first fix, and the order and charge cards are queried
        // when logged in or hidden otherwise.
        super.onResume();
        MPermissions.requestPermissions(HomepageFragment.this, REQUECT_CODE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MPermissions.requestPermissions(HomepageFragment.this, REQUECT_CODE_AUDIO,
                Manifest.permission.RECORD_AUDIO);
        if (permissionLocation) {
            mMapView.onResume();
        }
        queryNewsList(); ///查询懒导头条列表数据信息
        queryAdData();
        queryGoodsGuessYouLike();
        if (mContext != null && mCurrntLocation != null) {
            queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);//查询周边停车列表信息
            upDateMapStatu(mCurrntLocation.latitude, mCurrntLocation.longitude);
        }
        if (mContext != null) {
            if (mContext.isLogin()) {
                queryParkingStatus();
                queryChargeStatus();
            } else {
                mRlParkingStatus.setVisibility(View.GONE);
                mRlOweOrderCell.setVisibility(View.GONE);
                mRlChargeStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EventBus
     */
    public void onEventMainThread(ParkingingEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name.
        // TimerUpTask posts a ParkingingEvent, so a charge tick can also trigger a re-query of
        // parked and owed orders.
        queryParkingStatus(); ///查询在停以及欠费订单数据信息
    }


    /**
     * 实现界面动态刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before initData, when mContext is still null; the mContext checks skip the
        // queries then. Becoming visible repeats the login-dependent and location-dependent
        // refreshes of onResume and resumes the map view, this time without checking
        // permissionLocation. Becoming hidden pauses the map view.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mContext != null) {
                if (mContext.isLogin()) {
                    queryParkingStatus();
                    queryChargeStatus();
                } else {
                    mRlParkingStatus.setVisibility(View.GONE);
                    mRlOweOrderCell.setVisibility(View.GONE);
                    mRlChargeStatus.setVisibility(View.GONE);
                }
            }
            if (mContext != null && mCurrntLocation != null) {
                queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);//查询周边停车列表信息
                upDateMapStatu(mCurrntLocation.latitude, mCurrntLocation.longitude);
            }
            if (mMapView != null) {
                mMapView.onResume();
            }
        } else {
            if (mMapView != null) {
                mMapView.onPause();
            }
        }
    }

    /**
     * android 6.0以上动态权限管理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which calls the @PermissionGrant or @PermissionDenied
        // method whose code matches requestCode.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_LOCATION)
    public void requestLocationSuccess() {
        // Starting the client begins a fix every 3000 ms into MyLocationListener.
        // permissionLocation then lets onResume, onPause and onStop drive the map view.
        mLocationClient.start();
        permissionLocation = true;
    }

    /**
     * permission监听
     */
    @PermissionDenied(REQUECT_CODE_LOCATION)
    public void requestLocationFailed() {
        // Only the flag changes; a client already started is not stopped here.
        permissionLocation = false;
    }

    /**
     * 查询新闻头条列表数据信息
     */
    private void queryNewsList() {
        // Posts an empty JSON object. A good response shows the section, then takes at most the
        // first three entries of data.newsList, formatting createTime with DATE_FORMAT_DATE. A
        // missing field or malformed JSON hides the section again, and so does a network failure.
        // An empty body leaves everything as it was.
        try {
            JSONObject jsonObject = new JSONObject();
            HttpUtils.sendHttpRequest(Constants.QUERY_MAIN_NEWS_LIST, jsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRlMainNews.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // A non-successful status throws before the body is read, so the news
                            // list and section keep their last state.
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNewsInfoList.clear();
                                        try {
                                            mRlMainNews.setVisibility(View.VISIBLE);
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                            JSONArray dataArray = new JSONArray(dataObject.getString("newsList"));
                                            // A newsList of five items yields the first three; a
                                            // list of one yields one.
                                            for (int i = 0; i < dataArray.length() && i < 3; i++) {
                                                JSONObject newsObj = dataArray.getJSONObject(i);
                                                MainNewsInfo newsInfo = new MainNewsInfo();
                                                newsInfo.setNewsId(newsObj.getString("nid"));
                                                newsInfo.setNewsName(newsObj.getString("newsTi"));
                                                newsInfo.setNewsTime(TimeUtils.getTime(newsObj.getLong("createTime"),
                                                        TimeUtils.DATE_FORMAT_DATE));
                                                newsInfo.setNewsPicture(newsObj.getString("newsPic"));
                                                mNewsInfoList.add(newsInfo);
                                            }
                                            // The adapter is set again before notifying, which
                                            // rebinds the list view to the refilled mNewsInfoList.
                                            mListNewsView.setAdapter(mNewsAdapter);
                                            mNewsAdapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mRlMainNews.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询停车状态数据信息
     */
    private void queryParkingStatus() {
        // Asks for page 1 of up to 100 orders in the given status codes, sending the token in the
        // body and as the SESSIONNO header. The parse turns "03" rows into parked entries and
        // counts "04" rows as owed; rows with other statuses are skipped.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("ordstatus", "03,04,07,08");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_PARKING_RECODE_LIST,
                    jsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mInParkingList.clear();
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String responseDataStr = jsonObject.getString("data");
                                            JSONObject responseDataObject = new JSONObject(responseDataStr);
                                            // The server sends the literal string "null" when
                                            // there are no orders; that case only hides the
                                            // parking and owed cells.
                                            String parkListStr = responseDataObject.getString("ordlist"); //如果为null返回null
                                            if (!StringUtils.isEquals(parkListStr, "null")) {
                                                String currentTime = "";
                                                // respTime is this response's server time. Each
                                                // parked order gets it as its current time; if it is
                                                // absent, the empty string is used.
                                                if (responseDataObject.has("respTime")) {
                                                    currentTime = responseDataObject.getString("respTime");
                                                }
                                                oweParkOrderNum = 0;  ///欠费停车订单个数
                                                JSONArray responseDataArray = new JSONArray(parkListStr);
                                                for (int i = 0; i < responseDataArray.length(); i++) {
                                                    ParkingStatusInfo parkingStatusInfo = new ParkingStatusInfo();
                                                    JSONObject parkListObject = responseDataArray.getJSONObject(i);
                                                    // ordtype "10" maps to CURB_PARKING and any other
                                                    // value to INDDOR_PARKING. Optional fields are
                                                    // copied only when present and are left unset
                                                    // otherwise.
                                                    if (parkListObject.getString("ordstatus").equals("03")) {
                                                        parkingStatusInfo.setOrderId(parkListObject.getString("ordid"));
                                                        parkingStatusInfo.setOrderType(StringUtils.isEquals(parkListObject.getString("ordtype"),
                                                                "10") ? ParkingOrderType.CURB_PARKING : ParkingOrderType.INDDOR_PARKING);
                                                        parkingStatusInfo.setNeedPayamt(parkListObject.getString("needpayamt"));
                                                        parkingStatusInfo.setOrderStatus(ParkingOrderStatus.PARKING);
                                                        parkingStatusInfo.setCurrentTime(currentTime);
                                                        if (parkListObject.has("carseatid")) {
                                                            parkingStatusInfo.setCarseatId(parkListObject.getString("carseatid"));
                                                        }
                                                        if (parkListObject.has("parktime")) {
                                                            parkingStatusInfo.setParkTime(parkListObject.getString("parktime"));
                                                        }
                                                        if (parkListObject.has("amtovertime")) {
                                                            parkingStatusInfo.setAmtOverTime(parkListObject.getString("amtovertime"));
                                                        }
                                                        if (parkListObject.has("intime")) {
                                                            parkingStatusInfo.setInTime(parkListObject.getString("intime"));
                                                        }
                                                        if (parkListObject.has("outtime")) {
                                                            parkingStatusInfo.setOutTime(parkListObject.getString("outtime"));
                                                        }
                                                        if (parkListObject.has("overtime")) {
                                                            parkingStatusInfo.setOverTime(parkListObject.getString("overtime"));
                                                        }
                                                        if (parkListObject.has("amtovertime")) {
                                                            parkingStatusInfo.setAmtOverTime(parkListObject.getString("amtovertime"));
                                                        }
                                                        if (parkListObject.has("returnamt")) {
                                                            parkingStatusInfo.setReturnAmt(parkListObject.getString("returnamt"));
                                                        }
                                                        if (parkListObject.has("outvalidtime")) {
                                                            parkingStatusInfo.setOutValidTime(parkListObject.getString("outvalidtime"));
                                                        }
                                                        if (parkListObject.has("carno")) {
                                                            parkingStatusInfo.setCarNo(parkListObject.getString("carno"));
                                                        }
                                                        if (parkListObject.has("amtmsg")) {
                                                            parkingStatusInfo.setAmtmsg(parkListObject.getString("amtmsg"));
                                                        }
                                                        if (parkListObject.has("currentamt")) {
                                                            parkingStatusInfo.setCurrentamt(parkListObject.getInt("currentamt"));
                                                        }
                                                        if (parkListObject.has("parkname")) {
                                                            parkingStatusInfo.setParkName(parkListObject.getString("parkname"));
                                                        }
                                                        if (parkListObject.has("ifWithhold")) {
                                                            parkingStatusInfo.setIfWithhold(parkListObject.getInt("ifWithhold"));
                                                        }
                                                        if (parkListObject.has("isAuth")) {
                                                            parkingStatusInfo.setIsAuth(parkListObject.getString("isAuth"));
                                                        }
                                                        if (parkListObject.has("isSupportFindCar")) {
                                                            parkingStatusInfo.setIsSupportFindCar(parkListObject.getString("isSupportFindCar"));
                                                        }
                                                        if (parkListObject.has("iflockcar")) {
                                                            parkingStatusInfo.setIflockcar(parkListObject.getString("iflockcar"));
                                                        }
                                                        // The local intervalTimeStamp here is per order and
                                                        // shadows the field the charge counter uses. It
                                                        // holds the subtractDateForSecond result for this
                                                        // order's in-time and the server time, and it is
                                                        // stored on the bean.
                                                        Date inTimeDate = TimeUtils.stringFormatToDate
                                                                (parkingStatusInfo.getInTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                        Date currentTimeDate = TimeUtils.stringFormatToDate
                                                                (parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                        int intervalTimeStamp =
                                                                TimeUtils.subtractDateForSecond(currentTimeDate, inTimeDate);
                                                        parkingStatusInfo.setIntervalTimeStamp(intervalTimeStamp);  ///计算停车的时间间隔

                                                        mInParkingList.add(parkingStatusInfo);
                                                    } else if (parkListObject.getString("ordstatus").equals("04")) {
                                                        oweParkOrderNum = oweParkOrderNum + 1;
                                                        mParkOweInfo = new ParkingStatusInfo();
                                                        mParkOweInfo.setOrderId(parkListObject.getString("ordid"));
                                                        mParkOweInfo.setOrderType(ParkingOrderType.INDDOR_PARKING);
                                                        mParkOweInfo.setCarseatId(parkListObject.getString("carseatid"));
                                                        mParkOweInfo.setAmtOverTime(parkListObject.getString("amtovertime"));
                                                        mParkOweInfo.setParkTime(parkListObject.getString("parktime"));
                                                        mParkOweInfo.setCarNo(parkListObject.optString("carno"));
                                                        mParkOweInfo.setCurrentamt(parkListObject.optInt("currentamt"));
                                                    }
                                                }
                                                // Two "04" rows show "您有2笔欠费订单，记得去支付哦～"; none hides
                                                // the cell.
                                                if (oweParkOrderNum > 0) {
                                                    mRlOweOrderCell.setVisibility(View.VISIBLE);
                                                    mTvOweOrderValue.setText("您有" + oweParkOrderNum + "笔欠费订单，" +
                                                            "记得去支付哦～");
                                                } else {
                                                    mRlOweOrderCell.setVisibility(View.GONE);
                                                }

                                                // Refreshes the adapter, updates itemCount for the
                                                // handler's wrap, shows the cells and rebuilds the
                                                // dots with page 0 selected, then hides the cells
                                                // again if no order is parked. While any order is
                                                // parked the five-minute refresh keeps running. With
                                                // two or more, rotation starts from position 0; with
                                                // fewer, it stops and the dots hide.
                                                mInParkingPagerAdapter.notifyDataSetChanged();
                                                itemCount = mInParkingList.size();
                                                mRlParkingStatus.setVisibility(View.VISIBLE);
                                                mViewPageParkingStatus.setVisibility(View.VISIBLE);
                                                setImageResources(0);

                                                if (mInParkingList.size() <= 0) {
                                                    mRlParkingStatus.setVisibility(View.GONE);  ///停车view
                                                    mViewPageParkingStatus.setVisibility(View.GONE);
                                                    stopRefreshParkingDataTimer();   //停止定时更新订单数据
                                                } else {
                                                    startRefreshParkingDataTimer();   //启动定时更新订单数据
                                                }
                                                // The reset to 0 lands before the rotation's first
                                                // message is handled. That message is queued to the
                                                // main thread while this runnable is still running.
                                                if (mInParkingList.size() >= 2) {
                                                    startTimer();
                                                    mInParkingCurrentPosition = 0;
                                                    mLlParkingDot.setVisibility(View.VISIBLE);
                                                } else if (mInParkingList.size() < 2) {
                                                    stopTimer();
                                                    mLlParkingDot.setVisibility(View.GONE);
                                                }
                                            } else {
                                                mRlParkingStatus.setVisibility(View.GONE);  ///隐藏停车view
                                                mRlOweOrderCell.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询充电状态数据信息
     */
    private void queryChargeStatus() {
        // Same request shape as the order query, but with its own status list "3,4", the charge
        // endpoint and the same token header. The callback reads only the first charge order.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("ordstatus", "3,4");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_CHARGE_STATUS, jsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mInChargeList.clear();
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String responseDataStr = jsonObject.getString("data");
                                            JSONObject responseDataObject = new JSONObject(responseDataStr);
                                            String chargeListStr = responseDataObject.getString("ordlist"); //如果为null返回null
                                            String currentTime = "";
                                            if (responseDataObject.has("respTime")) {
                                                currentTime = responseDataObject.getString("respTime");
                                            }
                                            // Unlike queryParkingStatus, a "null" ordlist becomes
                                            // an empty array here, so it follows the same path as
                                            // an empty list and still reaches showChargeDetail.
                                            JSONArray responseDataArray = new JSONArray(
                                                    StringUtils.isEquals(chargeListStr, "null") ? "[]" : chargeListStr);
                                            // Only the first charge order is used. An empty
                                            // ordlist means charging has ended: the cell hides.
                                            if (responseDataArray.length() > 0) {
                                                // Only ordid is required. starttime becomes the
                                                // in-time and respTime the current time that
                                                // showChargeDetail compares.
                                                ParkingStatusInfo chargeStatusInfo = new ParkingStatusInfo();
                                                JSONObject chargeListObject = responseDataArray.getJSONObject(0);
                                                chargeStatusInfo.setOrderId(chargeListObject.getString("ordid"));
                                                chargeStatusInfo.setCurrentTime(currentTime);
                                                if (chargeListObject.has("starttime")) {
                                                    chargeStatusInfo.setInTime(chargeListObject.getString("starttime"));
                                                }
                                                mInChargeList.add(chargeStatusInfo);
                                            }
                                            showChargeDetail();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 欠费订单park2pay跳转唯一标识
     */
    private void queryParkpayssn() {
        // Called only from the owed-order click when exactly one order is owed, so mParkOweInfo is
        // that order from the latest parse. Sends its order id, car number, park time and amount
        // with the fixed request type "13". A non-empty data object yields parkpayssn, which goes
        // with the order id as the parameter string to the pay page in WebViewActivity. A failure
        // or an empty body opens nothing.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("token", mContext.getToken());
            requestJsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            requestJsonObject.put("orderId", mParkOweInfo.getOrderId());
            requestJsonObject.put("payreqtype", "13");
            requestJsonObject.put("carSeatNo", mParkOweInfo.getCarNo());
            requestJsonObject.put("parktime", mParkOweInfo.getParkTime());
            requestJsonObject.put("amt", mParkOweInfo.getCurrentamt());
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_PARKING_VOUCHER,
                    requestJsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String responseDataStr = jsonObject.getString("data");
                                            // An empty data string opens nothing; a non-empty one
                                            // must contain parkpayssn or the catch ends the flow.
                                            if (!StringUtils.isEmpty(responseDataStr)) {
                                                JSONObject responseDataObject = new JSONObject(responseDataStr);
                                                String parkpayssn = responseDataObject.getString("parkpayssn");
                                                JSONObject requestJsonObject = new JSONObject();
                                                requestJsonObject.put("orderId", mParkOweInfo.getOrderId());
                                                requestJsonObject.put("parkpayssn", parkpayssn);
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), WebViewActivity.class);
                                                intent.putExtra("WEBVIEW_URL_INTENT",
                                                        Constants.PARK_SMARTPAY_PAY_WAY);
                                                intent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                                                intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app升级，版本信息
     */
    private void queryVersionInfo() {
        // Sends the app id, version code and name, OS type, client id, device type and terminal
        // type "M". A code of "200" builds a VersionInfo from data and shows the update dialog,
        // with isMandatory "1" meaning a forced update. A data value that is missing or not a JSON
        // object throws, and both this step and the upgradeType step are skipped.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("appId", Constants.VERION_APP_ID);
            requestJsonObject.put("version", Constants.APP_VERSION_CODE);
            requestJsonObject.put("osType", Constants.OS_TYPE);
            requestJsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            requestJsonObject.put("terminalType", "M");
            HttpUtils.sendHttpRequest(Constants.QUERY_VERSION_INFO,
                    requestJsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            VersionInfo versionInfo = new VersionInfo();
                                            JSONObject responseObject = new JSONObject(responseData);
                                            String code = responseObject.getString("code");
                                            String responseDataStr = responseObject.getString("data");
                                            JSONObject versionDataObject = new JSONObject(responseDataStr);
                                            if (code.equals("200")) {
                                                versionInfo.setAppId(versionDataObject.getString("appId"));
                                                versionInfo.setAppLatestVersion(
                                                        versionDataObject.getString("appLatestVersion"));
                                                versionInfo.setDownLoadUrl(versionDataObject.getString("downLoadUrl"));
                                                versionInfo.setIsMandatory(versionDataObject.getString("isMandatory")
                                                        .equals("1") ? true : false);
                                                versionInfo.setVersionDesc(versionDataObject.getString("versionDesc"));
                                                showNewVersionDialog(versionInfo);
                                            }

                                            // Read whatever the code was. "1" sets
                                            // setLocalLoadHtml(false) and "2" sets it true; any
                                            // other value, such as "3", also sets it true through
                                            // the default.
                                            String upgradeType = versionDataObject.getString("upgradeType");
                                            switch (upgradeType) {
                                                case "1":
                                                    mContext.setLocalLoadHtml(false);
                                                    break;
                                                case "2":
                                                    mContext.setLocalLoadHtml(true);
                                                    break;
                                                default:
                                                    mContext.setLocalLoadHtml(true);
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示版本升级dialog
     */
    private void showNewVersionDialog(final VersionInfo versionInfo) {
        // Builds a non-cancelable dialog from dialog_version_update. versionDesc is split on "。"
        // and each piece becomes its own 15sp line, so "A。B。" gives the lines "A" and "B", since
        // split drops trailing empty strings. A mandatory update hides the close area, leaving the
        // update button as the only control. That button opens the link without dismissing the
        // dialog.
        View view;
        mUpdateDialog = new AlertDialog.Builder(getActivity()).create();
        view = View.inflate(getActivity(), R.layout.dialog_version_update, null);
        mUpdateDialog.setCancelable(false);

        RelativeLayout rlVersionClose = (RelativeLayout) view.findViewById(R.id.rl_version_close);
        LinearLayout llVersionDesc = (LinearLayout) view.findViewById(R.id.rl_version_desc);
        TextView tvVersionNum = (TextView) view.findViewById(R.id.tv_version_num);
        TextView tvOrdinaryUpdate = (TextView) view.findViewById(R.id.tv_ordinary_update);

        tvVersionNum.setText("发现新版本" + versionInfo.getAppLatestVersion());
        String[] versionDesc = versionInfo.getVersionDesc().split("。");
        for (int i = 0; i < versionDesc.length; i++) {
            TextView mTv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            mTv.setLayoutParams(lp);
            mTv.setLineSpacing(1.2f, 1.2f);
            mTv.setTextColor(mContext.getResources().getColor(R.color.cl_333333));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTv.setText(versionDesc[i]);
            llVersionDesc.addView(mTv, i, lp);
        }
        if (versionInfo.getIsMandatory()) ///是否强制升级
        {
            rlVersionClose.setVisibility(View.GONE);
        } else {
            rlVersionClose.setVisibility(View.VISIBLE);
        }

        tvOrdinaryUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downLoadNewVersion(versionInfo.getDownLoadUrl());
            }
        });

        rlVersionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUpdateDialog.dismiss();
            }
        });
        // setContentView comes after show() because an AlertDialog installs its own layout when it
        // is first shown, which would otherwise replace the custom view.
        mUpdateDialog.show();
        mUpdateDialog.setContentView(view);
    }

    /**
     * 打开下载地址，下载最新版本
     *
     * @param downLoadUrl
     */
    private void downLoadNewVersion(String downLoadUrl) {
        // Hands the link to whatever activity handles ACTION_VIEW for that URI instead of
        // downloading it inside the app.
        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 获取轮播广告信息
     */
    private void queryAdData() {
        // Requests banners with type "1". Each advertList entry needs all six fields; a missing
        // one stops the loop and keeps the banners parsed so far. initAd runs after the parse,
        // even if it threw, and also on network failure, so an empty result falls back to the
        // default banner.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("type", "1");
            HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL,
                    requestJsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAd();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mBannerAdInfoList.clear();
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String responseDataStr = jsonObject.getString("data");
                                            JSONObject adDataObject = new JSONObject(responseDataStr);
                                            // isOpenMall is a static on GlobalApplication and is
                                            // shared app-wide; "00" gives true and any other
                                            // string gives false.
                                            GlobalApplication.isOpenMall = StringUtils.isEquals(
                                                    adDataObject.getString("haveMall"), "00");
                                            JSONArray advertListDataArray =
                                                    new JSONArray(adDataObject.getString("advertList"));
                                            for (int i = 0; i < advertListDataArray.length(); i++) {
                                                BannerAdInfo bannerAdInfo = new BannerAdInfo();
                                                JSONObject responseDataObject = advertListDataArray.getJSONObject(i);
                                                bannerAdInfo.setBannerImageUrl(responseDataObject.getString("picUrl"));
                                                bannerAdInfo.setBannerName(responseDataObject.getString("name"));
                                                bannerAdInfo.setId(responseDataObject.getString("id"));
                                                bannerAdInfo.setSkipName(responseDataObject.getString("skipName"));
                                                bannerAdInfo.setJumpType(responseDataObject.getString("type"));
                                                bannerAdInfo.setShopId(responseDataObject.getString("shopId"));
                                                mBannerAdInfoList.add(bannerAdInfo);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Runs outside the try, so the banner view is refreshed
                                        // with whatever made it into the list.
                                        initAd();
                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品猜你喜欢列表
     */
    private void queryGoodsGuessYouLike() {
        // Requests recommended channels with isRecommend "1". Only the first channel in data is
        // used. A non-"200" code, an empty data array, a missing field or a network failure hides
        // the section.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("isRecommend", "1");
            HttpUtils.sendHttpRequest(Constants.QUERY_MALL_CHANNEL, requestJsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRlMainGoodsGuessYouLike.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSuggestGoodsInfoList.clear();
                                        try {
                                            JSONObject responseObject = new JSONObject(responseData);
                                            String code = responseObject.getString("code");

                                            if (StringUtils.isEquals(code, "200")) {
                                                mRlMainGoodsGuessYouLike.setVisibility(View.VISIBLE);
                                                JSONArray channelListData =
                                                        new JSONArray(responseObject.getString("data"));
                                                JSONObject channelListItem = channelListData.getJSONObject
                                                        (0);
                                                JSONArray goodsListData = new JSONArray(channelListItem
                                                        .getString("goodsList"));
                                                // A channel with ten goods yields three entries; a
                                                // channel with two yields two.
                                                for (int j = 0; j < goodsListData.length() && j < 3; j++) {
                                                    MallChannelInfo mallChannelInfo = new MallChannelInfo();
                                                    JSONObject goodsListItem = goodsListData.getJSONObject(j);
                                                    mallChannelInfo.setGoodsId(goodsListItem.getString("goodsId"));
                                                    mallChannelInfo.setGoodsName(goodsListItem.getString("goodsName"));
                                                    mallChannelInfo.setSellingPrice(goodsListItem.
                                                            getString("sellingPrice"));
                                                    mallChannelInfo.setGoodsPicture(goodsListItem.
                                                            getString("goodsPicture"));
                                                    mallChannelInfo.setShopType(goodsListItem.
                                                            getString("shopType"));
                                                    mallChannelInfo.setGoodsLable(goodsListItem.
                                                            getString("goodsLable"));
                                                    mallChannelInfo.setGoodsStock(goodsListItem.
                                                            getInt("stock"));
                                                    mSuggestGoodsInfoList.add(mallChannelInfo);
                                                }
                                                // Sets the adapter again and then notifies, so the
                                                // grid redraws from the refilled
                                                // mSuggestGoodsInfoList.
                                                mGirdSuggestGoodsView.setAdapter(mSuggestGoodsAdapter);
                                                mSuggestGoodsAdapter.notifyDataSetChanged();
                                            } else {
                                                mRlMainGoodsGuessYouLike.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mRlMainGoodsGuessYouLike.setVisibility(View.GONE);
                                                    return;
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Each case either acts at once or prepares a WebViewActivity launch: the flag, a page
        // constant and a JSON parameter string. Cases that increment loginCount need a login; a
        // logged-out user gets the login page instead, carrying the same parameter string. An
        // unmatched id launches nothing. An exception, such as reading index 0 of an empty list,
        // is caught at the end.
        super.onClick(view);
        try {
            boolean isStartWebviewActivity = false;
            String startWebviewUrl = "";
            JSONObject requestJsonObject = new JSONObject();
            int loginCount = 0;
            boolean isHasNativeTitle = true;
            boolean isInternalH5Webview = true;

            switch (view.getId()) {
                // Uses the first lot's latitude, longitude and address, the same lot the card
                // shows.
                case R.id.imgview_parking_navigation: //停车具体信息框的导航跳转
                    showNavigationSheetDialog(mParkingList.get(0).getParkLatitude(), mParkingList.get(0).getParkLongtitude(),
                            mParkingList.get(0).getParkAddre());
                    break;
                case R.id.imgview_single_ad_view:  //单个静态广告图片点击事件

                    // Tapping the static image opens an ad only when exactly one banner is loaded;
                    // initAd shows the image in that case only.
                    if (mBannerAdInfoList.size() == 1) {
                        startAdActivity(mBannerAdInfoList.get(0));
                    }
                    break;
                case R.id.iv_location_refresh:
                    // Each tap restarts the client set up in initMapViewData, so the new fix
                    // carries the address it asks for.
                    mLocationClient.stop();
                    mLocationClient.start();
                    // Plays the rotate animation loaded in initAnmi once per tap.
                    mIvLocationRefresh.startAnimation(mQueryLocationAnimation);  ///定位图标旋转动画
                    break;
                // Opens the charge state page for the first charge order. The cell is only visible
                // when showChargeDetail found a non-empty mInChargeList.
                case R.id.rl_charge_status:
                    isStartWebviewActivity = true;
                    isInternalH5Webview = true;
                    requestJsonObject.put("orderId", mInChargeList.get(0).getOrderId());
                    startWebviewUrl = Constants.SCAN_CHARGE_STATE;
                    break;
                case R.id.rl_item_booking_space: ///停车预约
                    isStartWebviewActivity = true;
                    loginCount++;
                    startWebviewUrl = Constants.MAIN_PARKING_RESERVATION;
                    break;
                case R.id.rl_item_car_pay:  //自动结算
                    isStartWebviewActivity = true;
                    loginCount++;
                    startWebviewUrl = Constants.MAIN_CAR_PAY;
                    break;
                case R.id.rl_item_road_parking: ///路边停车
                    isStartWebviewActivity = true;
                    loginCount++;
                    startWebviewUrl = Constants.MAIN_ROAD_PARKING;
                    break;
                case R.id.rl_item_room_parking: //室内停车
                    isStartWebviewActivity = true;
                    startWebviewUrl = Constants.MAIN_ROOM_PARKING;
                    break;
                case R.id.rl_item_scan: //扫码停车
                    // Scanning opens CaptureActivity directly and does not check login.
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_near_other_parking:  //跳转周边停车
                    EventBus.getDefault().post(new ShowSurrounFragmentEvent(false));
                    break;
                case R.id.rl_near_parking_item: ///周边停车具体信息的点击事件
                    startDetailActivity();
                    break;
                // One owed order goes straight to payment through queryParkpayssn. More than one
                // opens the parking record page filtered with "04" and requires login. Zero does
                // nothing.
                case R.id.rl_owe_order_cell: ///欠费订单表格点击事件
                    if (oweParkOrderNum == 1) { //只有一笔欠费订单的时候
                        queryParkpayssn();
                    } else if (oweParkOrderNum > 1) {  ///跳转到停车列表
                        loginCount++;
                        isStartWebviewActivity = true;
                        requestJsonObject.put("filter", "04");
                        startWebviewUrl = Constants.USER_PARK_RECORD;
                    }
                    break;
                case R.id.tv_more_news: //更多新闻的点击事件
                    isStartWebviewActivity = true;
                    startWebviewUrl = Constants.MAIN_NEWS_LIST;
                    break;
                // The map preview and the other-parking row post the event with false; only the
                // recommended-count label posts true.
                case R.id.view_map:
                    EventBus.getDefault().post(new ShowSurrounFragmentEvent(false));
                    break;
                case R.id.tv_recommend_parking_num: //只看推荐停车场
                    EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
                    break;
            }
            // Tapping car pay while logged out opens MY_HOMEPAGE_LOGIN instead of MAIN_CAR_PAY.
            // Items such as indoor parking, news or charge never increment loginCount and open
            // directly.
            if (loginCount > 0 && !mContext.isLogin()) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject
                        .toString());
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            } else {
                // Opens only when a case set both the flag and a non-empty URL. Owed-order taps
                // with zero or one order leave the flag false and launch nothing here.
                if (isStartWebviewActivity && !StringUtils.isEmpty(startWebviewUrl)) {
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(getActivity(), WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", startWebviewUrl);
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isInternalH5Webview);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(webViewIntent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转停车网页详情链接
     */
    private void startDetailActivity() {
        // Puts the first lot's parkelecid and raw range string into the URL's query, with an empty
        // JSON object as the parameter extra. parkelecid "P1" with range "850" gives
        // PARK_PARK_INFO + "?parkCode=P1&distance=850".
        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();
        String parkelecid = mParkingList.get(0).getParkElecId();
        String range = mParkingList.get(0).getRang();
        String webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;
        webViewIntent.setClass(getActivity(), WebViewActivity.class);
        webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
        webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
        webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webViewIntent);
    }


    /**
     * 点击导航，弹出导航选择窗口
     */
    void showNavigationSheetDialog(Double endLat, Double endLng, final String endAddr) {
        // Builds the popup and records its start and end points. The start is the location
        // MyLocationListener last saved into mContext, and the end comes from the arguments. The
        // TipBeans are made when an item is tapped, from these fields as they stand then. The
        // second app's points pass through MapDecryptUtil.bd_decrypt, while the first app gets
        // them unchanged. Each route checks that its package is installed and otherwise shows a
        // toast.
        navPop = new NavigationPopupWindow(getActivity());
        endBean = new LatLonPointBean(endLat, endLng);
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = endAddr; ///终点地址需要传递过来
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_open_baidu_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
                            MapDecryptUtil.jumpToBaiduMap(mContext, startBaidu, endBaidu, "driving");
                        } else {
                            jst.com.paylibrary.utils.T.showLong(mContext, "您未安装百度地图哦～");
                        }
                        break;
                    case R.id.tv_open_gaode_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")) {
                            MapDecryptUtil.jumpToGaodeMap(mContext, startGaode, endGaode, 0);
                        } else {
                            jst.com.paylibrary.utils.T.showLong(mContext, "您未安装高德地图哦～");
                        }
                        break;
                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;
                }
            }
        });
    }


    /**
     * 获取百度地图坐标，开启百度导航
     */
    private void turnUpBaiduNavigation(double longtitude, double Latitude, String addre) {
        // The first parameter is the longitude and the second the latitude, while LatLng takes
        // latitude first. A missing app shows a toast instead. Navigation errors are printed and
        // not rethrown.
        if (!CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap")) {
            com.galsatix.zjtc.util.T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
        } else {
            NaviParaOption paraOption = new NaviParaOption();
            paraOption.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude())); // 起始位置
            paraOption.startName(mContext.getLocationAddress());
            double longitude = Double.valueOf(longtitude);
            double latitude = Double.valueOf(Latitude);

            LatLng endLatLng = new LatLng(latitude, longitude);
            paraOption.endPoint(endLatLng); // 终点位置
            paraOption.endName(addre);
            try {
                BaiduMapNavigation.openBaiduMapNavi(paraOption, mContext);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据经纬度更新地图中心点及缩放比例
     * 参数一：纬度
     * 参数二：经度
     */
    private void upDateMapStatu(double latitude, double longtitude) {
        // Moves the camera at once, without animation, to the point at zoomNum; the first location
        // fix uses animateMapStatus instead.
        LatLng cenpt = new LatLng(latitude, longtitude);//定义中心点经纬度
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)//定义地图状态
                .zoom(zoomNum)//定义缩放比例
                .build();
        /*定义地图状态变化*/
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        /*通过setMapStatus改变地图状态*/
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }


    /**
     * 获取停车信息列表
     */
    private void queryParkingInfoList(double latitude, double longtitude) {
        // Queries lots within range "3000" of the point, with sort "00" and an empty type. gps
        // goes out as "longitude,latitude", and each lot's gps comes back the same way:
        // "120.1,30.2" gives longitude 120.1 and latitude 30.2. A parse error clears the list and
        // redraws, leaving the map without parking markers.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("gps", longtitude + "," + latitude);  //经纬度组合
            jsonObject.put("range", "3000");
            jsonObject.put("type", "");
            jsonObject.put("sort", "00");
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(),
                    new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mParkingList.clear();
                                    // A network failure empties the list and the markers but
                                    // leaves the card and the count label as they were.
                                    drawParkingMarkerStateIcon(mParkingList);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!com.welnolin.jsjklibrary.utils.StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mParkingList.clear();
                                            JSONObject responseObject = new JSONObject(responseData);
                                            String code = responseObject.getString("code");
                                            if (StringUtils.isEquals(code, "200")) {
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject parkListObject = new JSONObject(responseDataStr);
                                                // recommendNum is read, but the label shows the size
                                                // of the parsed list, for example "共12个" for twelve
                                                // lots.
                                                String recommendNum = parkListObject.getString("recommendNum");
                                                String parkListStr = parkListObject.getString("parklist");
                                                JSONArray responseDataArray = new JSONArray(parkListStr);
                                                for (int i = 0; i < responseDataArray.length(); i++) {
                                                    ParkingNewInfo parkingNewInfo = new ParkingNewInfo();
                                                    JSONObject responseDataObject = responseDataArray.getJSONObject(i);
                                                    parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
                                                    parkingNewInfo.setType(responseDataObject.getString("type"));
                                                    parkingNewInfo.setParkName(responseDataObject.getString("name"));
                                                    parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
                                                    parkingNewInfo.setParkLongtitude(Double.valueOf
                                                            (responseDataObject.getString("gps").split(",")[0]));
                                                    parkingNewInfo.setParkLatitude(Double.valueOf
                                                            (responseDataObject.getString("gps").split(",")[1]));
                                                    parkingNewInfo.setRang(responseDataObject.getString("range"));
                                                    parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                                    parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                                    parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold")
                                                            .equals("1") ? true : false);
                                                    parkingNewInfo.setIsParse(responseDataObject.getString("ifparse")
                                                            .equals("1") ? true : false);
                                                    parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                                    parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                                    parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                                    parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                                    parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                                    mParkingList.add(parkingNewInfo);
                                                }
                                                if (ListUtils.isEmpty(mParkingList)) {
                                                    mTvRecommendParkingNum.setText("共0个");
                                                } else {
                                                    mTvRecommendParkingNum.setText("共" + mParkingList.size() + "个");
                                                }
                                            } else {
                                                // A non-"200" code hides the card and sets the count
                                                // to zero. The list is already empty from the clear
                                                // above, so the draw and showParkingDetail below
                                                // also leave the map and card empty.
                                                mRlayoutParkingItem.setVisibility(View.GONE);  ////隐藏停车信息
                                                mTvRecommendParkingNum.setText("共0个");
                                            }
                                            // Markers first, then the card, both from the same
                                            // refilled list.
                                            drawParkingMarkerStateIcon(mParkingList);
                                            showParkingDetail();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mParkingList.clear();
                                            drawParkingMarkerStateIcon(mParkingList);
                                        }

                                    }
                                });
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制地图上停车场的icon标注
     */
    private void drawParkingMarkerStateIcon(ArrayList<ParkingNewInfo> parkingList) {
        // The argument is only logged; the markers are redrawn from mParkingList. mBaiduMap.clear
        // removes every overlay, so old parking markers go before the new ones are added, and the
        // marker lists are emptied to match.
        L.i("TAG", "drawMarkerStateIcon  parkingList.size(): " + parkingList.size());
        mBaiduMap.clear();
        if (!ListUtils.isEmpty(mTextMarkerList)) {
            mTextMarkerList.clear();
        }
        if (!ListUtils.isEmpty(mMarkerList)) {
            mMarkerList.clear();
        }
        addMarkers(); ///添加停车icon
    }


    /**
     * 增加停车图标
     */
    private void addMarkers() {
        // For each lot, inflates view_map_unselect_marker, sets its icon from getMarkerDrawable
        // and its count, renders the view to a bitmap and adds it as a marker. Anchor 0.5, 0.2
        // places the point at the horizontal centre, a fifth of the way down the image. The title
        // holds the list index as text and zIndex is twice the index, so the third lot has title
        // "2" and zIndex 4 and draws above earlier lots.
        int tempIndex = 0;
        for (ParkingNewInfo parkingInfo : mParkingList) {
            parkingInfo.getCarseatLeft();
            double longitude = Double.valueOf(parkingInfo.getParkLongtitude());
            double latitude = Double.valueOf(parkingInfo.getParkLatitude());
            LatLng destLatLng = new LatLng(latitude, longitude);

            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_map_unselect_marker, null);
            ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
            TextView tvCarseatleftNum = (TextView) view.findViewById(R.id.tv_carseatLeft_num);

            ivMarker.setImageDrawable(getMarkerDrawable(parkingInfo, false));
            int carseatLeft = Integer.parseInt(parkingInfo.getCarseatLeft());
            // 150 shows "99+" and 99 shows "99". A non-numeric count throws, and the caller's
            // catch clears the list and redraws.
            if (carseatLeft > 99) {
                tvCarseatleftNum.setText("99+");
            } else {
                tvCarseatleftNum.setText(carseatLeft + "");
            }
            // Each marker inflates its own view, so each call gets a separate drawing cache and
            // bitmap.
            BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));

            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f)
                    .icon(bdMarker)
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng)
                    .title(tempIndex + "")
                    .zIndex(tempIndex * 2);

            mMarkerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }
    }

    /**
     * 将view转化为bitmap
     *
     * @param view
     * @return
     */
    private Bitmap getBitmapFromView(View view) {
        // Clears any old cache, then measures with no size limit on either side, so the view takes
        // its natural wrap size. It lays the view out at that size and returns the drawing-cache
        // bitmap, which belongs to the view.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 根据停车点的车位占比，进行显示相应标注，区分充足、紧张、已满
     */
    private Drawable getMarkerDrawable(ParkingNewInfo parkingInfo, boolean isSelect) {
        // The free-to-total ratio from MathematicsUtils.integerDivision picks one of three tiers,
        // each with a parking and a charging icon chosen by ifelec. A ratio of 0.5 is above 0.4
        // and picks enough; 0.03 is at most 0.05 and picks empty; 0.2 picks lack. A total of 0 or
        // less counts as ratio 0, the empty tier. An ifelec other than "0" or "1" returns null.
        int leftNum = Integer.parseInt(parkingInfo.getCarseatLeft());
        int totalNum = Integer.parseInt(parkingInfo.getCarseatSum());
        double spacePercentage;
        if (totalNum <= 0) {
            spacePercentage = 0;
        } else {
            spacePercentage = MathematicsUtils.integerDivision(leftNum, totalNum, 2);
        }
        Drawable markerDrawable = null;
        if (spacePercentage > 0.4) {
            if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_unselect);
                }
            } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_unselect);
                }
            }
        } else if (spacePercentage <= 0.05) {
            if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_unselect);
                }
            } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_unselect);
                }
            }

        } else {
            if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_lack_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_lack_unselect);
                }
            } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                if (isSelect) {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_lack_select);
                } else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_lack_unselect);
                }
            }

        }
        return markerDrawable;
    }

    /**
     * 轮播图点击监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener =
            new ImageCycleView.ImageCycleViewListener() {
                // Opens the entry at the clicked position in mBannerAdInfoList, not the
                // bannerAdInfo argument.
                @Override
                public void onImageClick(BannerAdInfo bannerAdInfo, int position, View imageView) {
                    startAdActivity(mBannerAdInfoList.get(position));
                }
            };


    /**
     * 初始化Banner广告
     */
    private void initAd() {
        // With no banners loaded, one local default banner is inserted, so the list is never empty
        // afterwards. The carousel's starting item is the banner count times 100, for example 300
        // for three banners. Two or more banners use the carousel; exactly one hides it and shows
        // the static image.
        L.i(getClass(), "更新图片信息！===========");

        if (ListUtils.isEmpty(mBannerAdInfoList)) { //加载本地图片
            BannerAdInfo pic1 = new BannerAdInfo();
            pic1.setResourceId(R.drawable.ic_default_banner);
            mBannerAdInfoList.add(pic1);
        }
        mAdView.setImageResources(mBannerAdInfoList, mAdCycleViewListener);
        // The starting item is always a whole multiple of the banner count.
        mAdView.setCurrentItem(mBannerAdInfoList.size() * 100);
        if (mBannerAdInfoList.size() > 1) {
            mAdView.setVisibility(View.VISIBLE);
            mImgviewSingleAdView.setVisibility(View.GONE);
        } else if (mBannerAdInfoList.size() == 1) {
            mAdView.setVisibility(View.GONE);
            mImgviewSingleAdView.setVisibility(View.VISIBLE);
            loadSingleAdView(mBannerAdInfoList.get(0));
        }
    }

    /**
     * 加载单张轮播图片
     *
     * @param bannerAdInfo bannerAdInfo 具体轮播类数据
     */
    private void loadSingleAdView(BannerAdInfo bannerAdInfo) {
        // An entry without an image URL is the local default and shows its resource id. Otherwise
        // the file path is just the banner name, since the save directory is empty. An existing
        // file with a .jpg, .png or .jpeg name is decoded from disk, and other existing files are
        // left alone.
        if (StringUtils.isEmpty(bannerAdInfo.getBannerImageUrl())) {
            mImgviewSingleAdView.setImageResource(bannerAdInfo.getResourceId());
        } else {
            String savePath = "";
            String path = savePath + bannerAdInfo.getBannerName();
            File file = new File(path);
            if (file.exists()) {
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(
                        ".jpeg")) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(path);
                        // Decoded with mOptions at a quarter size in RGB_565; the stream is closed
                        // in finally whatever the outcome.
                        Bitmap btp = BitmapFactory.decodeStream(fis, null, mOptions);
                        mImgviewSingleAdView.setImageBitmap(btp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Whether or not the URL is http, the image goes through mHttpPostRequestCommon
                // with the default banner as both placeholder and error image, and the URL as both
                // source and last argument.
                if (GeneralUtil.isHttpUrl(bannerAdInfo.getBannerImageUrl())) {
                    mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView,
                            bannerAdInfo.getBannerImageUrl(), R.drawable.ic_default_banner,
                            R.drawable.ic_default_banner, savePath,
                            bannerAdInfo.getBannerImageUrl());
                } else {
                    mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView,
                            bannerAdInfo.getBannerImageUrl(), R.drawable.ic_default_banner,
                            R.drawable.ic_default_banner, savePath,
                            bannerAdInfo.getBannerImageUrl());
                }
            }
        }
    }

    /**
     * 点击轮播信息以后，跳转相应的广告Activity页面
     *
     * @param bannerAdInfo bannerAdInfo 具体轮播类数据
     */
    private void startAdActivity(BannerAdInfo bannerAdInfo) {
        // jumpType picks the page and its parameters: "1" goods by id, "2" channel by name and id,
        // "3" shop by id and "4" search by skip name with channel and shop ids, all internal
        // pages. "5" treats skipName as a full URL opened with IS_INTERNAL_H5_WEBVIEW false. Any
        // other type opens nothing. A null jumpType throws NullPointerException from the string
        // switch, which this catch does not handle.
        try {
            JSONObject requestParamObject = new JSONObject();
            String webviewUrl = "";
            boolean isHasNativeTitle = true;
            boolean isIntenalH5Webview = false;
            boolean isWebViewJump = false;

            switch (bannerAdInfo.getJumpType()) { //跳转类型
                case "1": //商品详情页
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    requestParamObject.put("goodsId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
                    break;
                case "2":  //主题频道
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    requestParamObject.put("channelName", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
                    break;
                case "3":  //店铺（商户详情页）
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    requestParamObject.put("shopId", bannerAdInfo.getId());
                    webviewUrl = Constants.PARK_SHOP_INFO;
                    break;
                case "4":  //专题（搜索专辑）
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    requestParamObject.put("shopId", bannerAdInfo.getShopId());
                    webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
                    break;
                case "5":
                    isIntenalH5Webview = false;
                    webviewUrl = bannerAdInfo.getSkipName();
                    isWebViewJump = true;
                    break;
            }

            if (isWebViewJump) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isIntenalH5Webview);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启定时刷新停车数据列表
     */
    private void startRefreshParkingDataTimer() {
        // Starts the periodic order refresh only if none is running. The first run has no delay,
        // so it posts what == 2 at once and re-queries orders, then repeats every
        // REFRESH_PARKING_DATA_TIME.
        if (freshTimer == null && freshTask == null) {
            freshTimer = new Timer();
            freshTask = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            };
            freshTimer.schedule(freshTask, 0, REFRESH_PARKING_DATA_TIME);
        }
    }


    /**
     * 开启定时器，轮播停车状态页
     */
    private void startTimer() {
        // The first message goes out at once and then every TIME ms. The handler selects
        // mInParkingCurrentPosition and advances it.
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            timer.schedule(task, 0, TIME);
        }
    }


    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancels and nulls both the timer and the task, so a later startTimer can create a fresh
        // pair; with nothing running it does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 停止充电计时
     */
    private void stopChargeTimer() {
        // The charge task is created in showChargeDetail and not kept in a field, so cancelling
        // the Timer is what stops it.
        if (chargeTimer != null) {
            chargeTimer.cancel();
            chargeTimer = null;
        }
    }

    /**
     * 停止定时刷新停车数据
     */
    private void stopRefreshParkingDataTimer() {
        // Called when no order is parked and from onDestroy. Nulling both lets the next parse that
        // finds parked orders start a new refresh.
        if (freshTimer != null) {
            freshTimer.cancel();
            freshTimer = null;
        }
        if (freshTask != null) {
            freshTask.cancel();
            freshTask = null;
        }
    }


    /**
     * Uses the looper of the thread that constructs the fragment, so the timer threads never touch
     * views directly. what 1 moves the pager: with itemCount 3, successive ticks select pages 0,
     * 1, 2, 0 and redraw the dots for that page. what 2 re-queries orders.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mViewPageParkingStatus.setCurrentItem(mInParkingCurrentPosition);
                setImageResources(mInParkingCurrentPosition); //停车状态点的处理
                mInParkingCurrentPosition++;
                if (mInParkingCurrentPosition > itemCount - 1) {
                    mInParkingCurrentPosition = 0;
                }
            } else if (msg.what == 2) {
                queryParkingStatus();  //刷新调取接口
            }

        }
    };


    /**
     * 定义停车状态ViewPage的滚动滑动监听问题
     */
    private class InParkingViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Marks the dot at the new page and clears the rest. It relies on setImageResources having
         * sized mParkingDotImg for the current list.
         */
        @Override
        public void onPageSelected(int position) {
            //页面停留后背景点变化
            mParkingDotImg[position].setBackgroundResource(R.drawable.ic_inparking_dot_select);
            for (int i = 0; i < mParkingDotImg.length; i++) {
                if (position != i) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * 定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Runs on every fix from mLocationClient, about every 3000 ms, and returns early after
         * onDestroy has nulled mMapView. Each fix is converted with MapUtils.convertAmpToBaiduLoc,
         * shown as the location dot with its accuracy and direction, stored in mCurrntLocation and
         * saved into mContext, where the navigation popup reads it.
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(),
                    location.getLongitude()));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            mCurrntLocation = baiduLatLng;

            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            mContext.setLocationRegion(location.getProvince() + location.getCity());
            // Runs once: the first fix whose raw longitude is greater than 1.0 starts the reverse
            // geocode, animates the camera to the point at zoomNum and loads nearby parking.
            // isFirstLocate then turns false, and later recentring and parking queries come only
            // from onResume and setUserVisibleHint.
            if (isFirstLocate && Double.compare(location.getLongitude(), 1.0) > 0) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                isFirstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(baiduLatLng).zoom(zoomNum);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);//查询周边停车列表信息
            }
            // The address label is updated on the UI thread. A leading "中国" of two characters is
            // cut, so "中国某省某市" shows "某省某市". An empty or null address leaves the label unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!com.welnolin.jsjklibrary.utils.StringUtils.isEmpty(location.getAddrStr())) {
                        if (location.getAddrStr().startsWith("中国")) {
                            mTvLocationAddress.setText(location.getAddrStr().substring(2, location.getAddrStr().length()));
                        } else {
                            mTvLocationAddress.setText(location.getAddrStr());
                        }
                    }
                }
            });
        }
    }

    /**
     * Pauses the map view only once the location permission has been granted, matching the resume
     * in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (permissionLocation) {
            mMapView.onPause();
        }
    }

    /**
     * Pauses again under the same flag; the map view is next resumed by onResume or
     * setUserVisibleHint.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (permissionLocation) {
            mMapView.onPause();
        }
    }

    /**
     * The map view is destroyed and nulled first, so a fix arriving afterwards is dropped by the
     * listener's null check. EventBus unregistration then balances initView, all three timers
     * stop, and the location client, orientation listener and geocoder are released.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this); //反注册
        stopTimer();
        stopRefreshParkingDataTimer();  ///停止定时刷新
        stopChargeTimer();
        mLocationClient.stop();
        mMyOrientationListener.stop();
        mSearch.destroy();
    }

    /**
     * 充电状态计时任务
     */
    class TimerUpTask extends TimerTask {
        /**
         * Milliseconds shown as the charge duration; it starts at the negated interval and changes
         * on each tick.
         */
        private long millisInfuture;

        public TimerUpTask(long millisInfuture) {
            this.millisInfuture = millisInfuture;
        }

        @Override
        public void run() {
            // Each tick shows the current value first and then adds one second. The result equals
            // 0 only when the value was -1000, and then a ParkingingEvent is posted so this
            // fragment re-queries orders. A result still below 0 is set to 0, so from the second
            // tick the display counts up from zero. Starting at -125000, the first tick shows the
            // formatted negative value, and later ticks show 0, 1000, 2000 ms and so on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTvChargeTime != null) {
                        mTvChargeTime.setText("充电时长:" + getDateSub(millisInfuture));
                    }
                    millisInfuture = millisInfuture + 1000;
                    if (millisInfuture == 0) {

                        EventBus.getDefault().post(new ParkingingEvent(true)); //通知更新数据
                    }
                    if (millisInfuture < 0) {
                        millisInfuture = 0;
                    }
                }
            });
        }
    }

}
