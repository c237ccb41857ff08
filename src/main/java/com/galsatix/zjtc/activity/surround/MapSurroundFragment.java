/*
 * Shows a Baidu map with nearby parking lots, or merchants when mapListType is false, as numbered
 * markers and in a bottom sliding list. A location permission grant starts the LocationClient.
 * Each fix updates the location dot, and the first fix recentres the map and starts a reverse
 * geocode. Each reverse geocode result, search result or filter tap sends an HTTP query. The
 * parsed response refills mParkingList or mMerchatsList, which the adapters share, and every
 * marker is redrawn with its list index as its title. Marker taps fill a detail card and swap
 * icons through mLastBeforeIndex and mLastBitmapDescriptor, which the draw methods reset to index
 * 0.
 */
package com.galsatix.zjtc.activity.surround;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welnolin.jsjklibrary.activity.BaseJSJKFragment;
import com.welnolin.jsjklibrary.utils.DecimalFormatUtils;
import com.welnolin.jsjklibrary.utils.L;
import com.welnolin.jsjklibrary.utils.ListUtils;
import com.welnolin.jsjklibrary.utils.ScreenUtil;
import com.welnolin.jsjklibrary.utils.ScreenUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.adapter.MerchartsAdapter;
import com.galsatix.zjtc.adapter.ParkingAdapter;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.LatLonPointBean;
import com.galsatix.zjtc.bean.MerchatsNewInfo;
import com.galsatix.zjtc.bean.ParkingNewInfo;
import com.galsatix.zjtc.bean.ParkingStatusInfo;
import com.galsatix.zjtc.bean.TipBean;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.ShowSurrounFragmentEvent;
import com.galsatix.zjtc.event.SurroundBackEvent;
import com.galsatix.zjtc.event.SurroundTabGoneEvent;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.ConfigurationFileUtils;
import com.galsatix.zjtc.util.MapDecryptUtil;
import com.galsatix.zjtc.util.MapUtils;
import com.galsatix.zjtc.util.MathematicsUtils;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.view.NavigationPopupWindow;
import com.galsatix.zjtc.view.ScrollLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yinglan.scrolllayout.content.ContentListView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initMapViewData registers this instance as the marker-click, map-click and map-status listener
 * and as the geocoder's result listener, so every map and geocode callback arrives here.
 */
public class MapSurroundFragment extends BaseJSJKFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
    /**
     * The permission proxy class switches on the literal 1, so this value and that switch have to
     * stay equal or grants and denials are dropped.
     */
    private static final int REQUECT_CODE_LOCATION = 1;

    /**
     * The four parking descriptors are not created in initView; getParkMarkerIcon fills each one
     * on first use and reuses it after that.
     */
    private BitmapDescriptor mBdParkingEnoughUnselect;
    private BitmapDescriptor mBdParkingEnoughSelect;
    private BitmapDescriptor mBdParkingEmptyUnselect;
    private BitmapDescriptor mBdParkingEmptySelect;
    /**
     * The suggest and merchant descriptors are built eagerly in initView from drawable resources.
     */
    private BitmapDescriptor mBdSuggestEnoughUnselect;
    private BitmapDescriptor mBdSuggestEnoughSelect;
    private BitmapDescriptor mBdSuggestEmptyUnselect;
    private BitmapDescriptor mBdSuggestEmptySelect;
    /**
     * Every merchant marker is drawn with the unselect descriptor, and the tapped one is swapped
     * to the select descriptor.
     */
    private BitmapDescriptor mBdMerchantsUnselect;
    private BitmapDescriptor mBdMerchantsSelect;

    private MapView mMapView;
    private Button mBtnParkingTypeShow;
    private ImageView mIvBtnParkingTypeHidden, mIvParkingAll, mIvRoadsideParking, mIvIndoorParking, mIvChargeTip;
    private RelativeLayout mLayoutType, mLayoutCharge;

    private TextView mTvQueryErrorToast, mTvChargeName;
    private BaiduMap mBaiduMap;
    private RelativeLayout mRlSurroundBack, mRlSurroundSearch;
    private RelativeLayout mRlRelocation, mRalyoutResult, mRlayoutParkingItem;

    private ImageView mImgviewParkingNavigation, mIvMerchatsNavigation;
    private LocationClient mLocationClient;
    /**
     * Only the relocation button registers this instance, and only when it has to create a new
     * client; initMapViewData registers its own separate MyLocationListener.
     */
    private BDLocationListener mMyLocListener = new MyLocationListener();

    /**
     * Latest heading from MyOrientationListener, sent as the direction of every location dot
     * update.
     */
    private float mCurrentX;
    /**
     * Icon the highlighted parking marker had before it was selected, restored when the selection
     * moves or is cleared; onDestroy recycles it.
     */
    private BitmapDescriptor mLastBitmapDescriptor;

    // UI相关
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * isFirstLocate lets only the first usable fix recentre the map. isMapStatusChange becomes
     * true once the user starts moving the map, which blocks that recentring; onResume and the
     * relocation button clear it.
     */
    private boolean isFirstLocate = true, isMapStatusChange;
    /**
     * 地址编码：通过地址查询经纬度
     * 逆地址编码：根据经纬度查询地址
     */
    private GeoCoder mSearch = null; // 搜索模块

    private RelativeLayout mRalyoutDataResult;
    private TextView mTvNoData, mTvDataResult, mTvDataQueryType;
    /**
     * Last reverse-geocoded or searched point; the panel open and exit animations centre on it.
     */
    private LatLng mMoveToLatLng;
    private DisplayImageOptions mDisplayImageOptions;
    private List<Text> mTextMarkerList = new ArrayList<Text>();
    /**
     * Marker at index n belongs to list item n, and its title holds the string of n, which
     * onMarkerClick parses back.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    private int mItemPosition = 0;
    private ContentListView mListView;
    /**
     * mLastBeforeIndex is -1 until the first marker draw, meaning no marker is highlighted; both
     * draw methods reset it to 0.
     */
    private int mSelectPosition, mLastBeforeIndex = -1;
    private GlobalApplication mContext;
    private ScrollLayout mScrollDown;
    /**
     * 底部停车场下拉listvew
     */
    private ParkingAdapter mParkingAdapter;
    /**
     * Cleared and refilled in place rather than replaced, because ParkingAdapter holds this same
     * instance.
     */
    private ArrayList<ParkingNewInfo> mParkingList;
    /**
     * 底部商家下拉listview
     */
    private MerchartsAdapter mMerchatsAdapter;
    private ArrayList<MerchatsNewInfo> mMerchatsList;
    private ArrayList<ParkingStatusInfo> mInParkingList, mRoadSideInParkingList, mNoPayParkingList;
    private TextView mTvParkingName, mTvLeftParkingCompany, mTvParkingAll, mTvParkingLeft, mTvParkingDistance,
            mTvMerchatsName, mTvMerchatsAddress, mTvMerchatsTel, mTvMerchatsDistance, mTvParkingDesc;
    private TextView mTvRecommendTip, mTvIndoorTip, mTvRoadTip, mTvChargeTip, mTvWithholdingTip, mTvMonthcardTip, mTvRentTip;

    /**
     * mLastCenterLatLng is the reference point for the 300 m reverse-geocode threshold.
     * mCurrntLocation is the latest fix; it is sent as usergps and is the query point for the
     * filter buttons.
     */
    private LatLng mLastCenterLatLng = null, mCurrntLocation;
    private RelativeLayout mRlMerchatsItem, mRlMerchatsTel;
    /**
     * Null until the first fix arrives, which is why relocation and the visibility handler check
     * it first.
     */
    private LatLng baiduLatLng;
    /**
     * True after a failed or empty query, so a map click does not bring back an empty bottom
     * panel.
     */
    private boolean isQueryDataNull;
    /**
     * parkingTypeSelect is "" for all, "01" for roadside and "02" for lots. chargingTypeSelect is
     * toggled between "0" and "1" and, at "1", keeps only parking with charging.
     */
    private String parkingTypeSelect = "", chargingTypeSelect = "0";
    /**
     * Zoom used for recentring; opening the bottom panel zooms out two levels from it.
     */
    private float zoomNum = 17;
    /**
     * True means parking mode and false means merchant mode; it decides which query, list, adapter
     * and marker style every handler uses.
     */
    private boolean mapListType = true;
    private MyOrientationListener mMyOrientationListener;
    private NavigationPopupWindow navPop;
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;
    private String startAdress;
    private String endAdress;
    private static final int CODE_RESULT_FOR_PARKING_SEARCH = 100;
    /**
     * When true and the charging filter is off, only parking flagged as recommended is kept; it is
     * set by ShowSurrounFragmentEvent and cleared when the fragment is hidden.
     */
    private boolean isShowRecommendParking;
    /**
     * Set only by the permission callbacks; it decides whether onResume, onPause and onDestroy
     * forward lifecycle calls to the MapView.
     */
    private boolean permissionLocation = false;

    /**
     * Binds the views and routes their clicks to onClick. initData later uses mMapView, mListView
     * and mScrollDown, so these lookups have to have run before initData.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_map_surround_fragment);
        mMapView = findContentViewById(R.id.mapview_surround);
        mTvQueryErrorToast = findContentViewById(R.id.tv_query_error_toast);
        mRlRelocation = findContentViewById(R.id.rl_relocation);
        mRlSurroundBack = findContentViewById(R.id.rl_surround_back);
        mRlSurroundSearch = findContentViewById(R.id.rl_surround_search);
        mScrollDown = findContentViewById(R.id.scroll_down_layout);
        mListView = findContentViewById(R.id.list_view);
        mRalyoutDataResult = findContentViewById(R.id.rlayout_query_data_result);
        mRalyoutResult = findContentViewById(R.id.ralyout_query_result);
        mTvNoData = findContentViewById(R.id.tv_no_data);
        mTvDataResult = findContentViewById(R.id.tv_query_result);
        mTvDataQueryType = findContentViewById(R.id.tv_query_type);
        mBtnParkingTypeShow = findContentViewById(R.id.btn_all);
        mIvBtnParkingTypeHidden = findContentViewById(R.id.iv_close);
        mIvParkingAll = findContentViewById(R.id.iv_parking_type_all);
        mIvRoadsideParking = findContentViewById(R.id.iv_parking_type_side);
        mIvIndoorParking = findContentViewById(R.id.iv_parking_type_indoor);
        mLayoutType = findContentViewById(R.id.layout_type_parking);
        mLayoutCharge = findContentViewById(R.id.rl_charge);
        mTvChargeName = findContentViewById(R.id.tv_charge_name);
        mIvChargeTip = findContentViewById(R.id.iv_charge_tip);
        mLayoutCharge.setOnClickListener(this);
        mLayoutType.setOnClickListener(this);
        mIvParkingAll.setOnClickListener(this);
        mIvRoadsideParking.setOnClickListener(this);
        mIvIndoorParking.setOnClickListener(this);
        mIvBtnParkingTypeHidden.setOnClickListener(this);
        mBtnParkingTypeShow.setOnClickListener(this);
        mRlSurroundBack.setOnClickListener(this);
        mRlRelocation.setOnClickListener(this);
        mRlSurroundSearch.setOnClickListener(this);
        mRalyoutDataResult.setOnClickListener(this);
        findContentViewById(R.id.iv_speech_recognition).setOnClickListener(this);

        // Only the suggest and merchant descriptors are made here; the parking descriptors are
        // created on demand.
        mBdSuggestEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_unselect);
        mBdSuggestEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_select);
        mBdSuggestEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_unselect);
        mBdSuggestEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_select);
        mBdMerchantsUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_merchants_unselect);
        mBdMerchantsSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_merchants_select);
        initParkingItemView();
        initMerchatsItemView();
        // Paired with the unregister in onDestroy; this is what lets onEventMainThread receive
        // ShowSurrounFragmentEvent.
        EventBus.getDefault().register(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the current mode uses; startDetailActivity
                // picks that list from mapListType.
                mSelectPosition = position;
                startDetailActivity();
            }
        });
        //进行上拉下拉菜单状态改变时作出的响应
        mScrollDown.setOnMoveActionListener(new ScrollLayout.OnMoveActionListener() {

            @Override
            public void OnMove(String onMoveType) {
                // Opening the panel re-centres on mMoveToLatLng two levels out, so with zoomNum 17
                // the map animates to zoom 15; nothing happens before any point is known.
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_OPEN.name())) {
                    L.i("tag", "ON_MOVE_TO_OPEN");
                    MapStatus.Builder builder = new MapStatus.Builder();
                    if (null != mMoveToLatLng) {
                        LatLng centerLatLng = new LatLng(mMoveToLatLng.latitude, mMoveToLatLng.longitude);
                        builder.target(centerLatLng).zoom(zoomNum - 2);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_CLOSE.name())) {
                    L.i("tag", "ON_MOVE_TO_CLOSE");
                }
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_EXIT.name())) {
                    L.i("tag", "ON_MOVE_TO_EXIT");
                    // Exiting the panel restores the full zoomNum around the same point.
                    if (null != mMoveToLatLng) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(mMoveToLatLng).zoom(zoomNum);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            }
        });
    }

    /**
     * 初始化切换view
     */
    private void initSwitchView() {
        // When the configuration switch checked here is off, the type button is hidden and the
        // filter is pinned to "02", with an immediate query if a fix exists.
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10005")) {
            mBtnParkingTypeShow.setVisibility(View.VISIBLE);
        } else {
            mBtnParkingTypeShow.setVisibility(View.GONE);
            parkingTypeSelect = "02";
            if (null != mCurrntLocation) {
                queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "02");
            }
        }
        // A second switch shows or hides the charging filter control.
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10009")) {
            mLayoutCharge.setVisibility(View.VISIBLE);
        } else {
            mLayoutCharge.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the web detail page for the item at mSelectPosition in the current list.
     * mSelectPosition has to be a valid index, because only JSONException is caught here.
     */
    private void startDetailActivity() {
        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();
        try {
            String webviewUrl;
            // For parking, the id and distance travel in the URL, so parkelecid "P1" and range
            // "850" give PARK_PARK_INFO + "?parkCode=P1&distance=850", and the JSON param extra
            // stays "{}". For merchants, the shop id travels in the JSON param extra instead.
            if (mapListType) {
                String parkelecid = mParkingList.get(mSelectPosition).getParkElecId();
                String range = mParkingList.get(mSelectPosition).getRang();
                webviewUrl = Constants.PARK_PARK_INFO;
                webviewUrl += "?parkCode=" + parkelecid + "&distance=" + range;
            } else {
                String shopId = mMerchatsList.get(mSelectPosition).getMerchatsId();
                requestParamObject.put("shopId", shopId);
                webviewUrl = Constants.PARK_SHOP_INFO;
            }
            webViewIntent.setClass(getActivity(), WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even if the context is not an activity
            // context.
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停车场info部分
     */
    private void initParkingItemView() {
        mRlayoutParkingItem = findContentViewById(R.id.rlayout_parking_item);
        mTvParkingName = findContentViewById(R.id.tv_parking_name);
        mTvLeftParkingCompany = findContentViewById(R.id.tv_left_parking_company);
        mTvParkingDesc = findContentViewById(R.id.tv_parking_desc);
        mTvParkingLeft = findContentViewById(R.id.tv_left_parking_count);
        mTvParkingAll = findContentViewById(R.id.tv_all_parking_count);
        mTvParkingDistance = findContentViewById(R.id.tv_distance);
        mImgviewParkingNavigation = findContentViewById(R.id.imgview_parking_navigation);
        mTvRecommendTip = findContentViewById(R.id.tv_recommend_tip);
        mTvIndoorTip = findContentViewById(R.id.tv_indoor_tip);
        mTvRoadTip = findContentViewById(R.id.tv_road_tip);
        mTvChargeTip = findContentViewById(R.id.tv_charge_tip);
        mTvWithholdingTip = findContentViewById(R.id.tv_withholding_tip);
        mTvMonthcardTip = findContentViewById(R.id.tv_monthcard_tip);
        mTvRentTip = findContentViewById(R.id.tv_rent_tip);

        mRlayoutParkingItem.setOnClickListener(this);
        mImgviewParkingNavigation.setOnClickListener(this);
    }

    /**
     * 商家info部分
     */
    private void initMerchatsItemView() {
        mRlMerchatsItem = findContentViewById(R.id.rlayout_merchats_item);
        mTvMerchatsName = findContentViewById(R.id.tv_merchats_name);
        mTvMerchatsAddress = findContentViewById(R.id.tv_merchats_address);
        mTvMerchatsTel = findContentViewById(R.id.tv_merchats_tel);
        mRlMerchatsTel = findContentViewById(R.id.rlayout_merchats_tel);
        mTvMerchatsDistance = findContentViewById(R.id.tv_merchats_distance);
        mIvMerchatsNavigation = findContentViewById(R.id.imgview_merchats_navigation);

        mRlMerchatsItem.setOnClickListener(this);
        mRlMerchatsTel.setOnClickListener(this);
        mIvMerchatsNavigation.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The application object is the shared store for token, client id, city and last location,
        // which the queries and navigation read back.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        mParkingList = new ArrayList<>();
        mMerchatsList = new ArrayList<>();
        mNoPayParkingList = new ArrayList<>();
        mInParkingList = new ArrayList<>();
        mRoadSideInParkingList = new ArrayList<>();
        // initMapViewData needs mContext for the LocationClient, so mContext has to be assigned
        // first.
        initMapViewData();
        initDisplayImageOptions();
        // Both adapters wrap the same list instances the queries refill, so notifyDataSetChanged
        // is enough after each parse; the list starts on the parking adapter.
        mParkingAdapter = new ParkingAdapter(mContext, mParkingList, getActivity());
        mMerchatsAdapter = new MerchartsAdapter(mContext, mMerchatsList, getActivity());
        mListView.setAdapter(mParkingAdapter);
        initScrollLayoutData();
    }

    // 设置底部布局
    //所有关于底部scrolllayout的属性配置都在这里啦
    private void initScrollLayoutData() {
        //滑杆的长度，及滑杆拉上拉时滑动的长度
        mScrollDown.setScrollLength(ScreenUtils.dip2px(getActivity(), 100));
        //设置最小的偏移值,向上拉的最小值
        mScrollDown.setMinOffset(0);
        //最大偏移值
        mScrollDown.setMaxOffset((int) (ScreenUtil.getScreenHeight(getActivity()) * 0.5));
        //向下拉的最大值
        mScrollDown.setExitOffset(ScreenUtil.dip2px(getActivity(), 50));
        //允许下滑退出
        mScrollDown.setIsSupportExit(true);
        // Horizontal scrolling is allowed, and the scroll listener's callbacks are empty.
        mScrollDown.setAllowHorizontalScroll(true);
        mScrollDown.setOnScrollChangedListener(mOnScrollChangedListener);
        //控件默认初始化为打开状态
        mScrollDown.setToOpen();
        // A zero alpha makes the panel's own background fully transparent.
        mScrollDown.getBackground().setAlpha(0);
        //把listview加载到scrollview
        mScrollDown.setmListView(mListView);
    }

    private void initMapViewData() {
        //获取地理编码搜索接口
        mSearch = GeoCoder.newInstance();
        //设置编码查询结果监听者
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The client is created here but not started; location updates begin only in
        // requestLocationSuccess after the permission is granted.
        mLocationClient = new LocationClient(mContext);     //声明LocationClient类
        mLocationClient.registerLocationListener(new MyLocationListener());
        // 设置地图的类型为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showZoomControls(false);
        // Zoom is clamped to levels 3 through 21.
        mBaiduMap.setMaxAndMinZoomLevel(21, 3);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);

        option.setCoorType("bd0911");// 设置返回的定位结果坐标系
        // With a 5000 ms scan span, a fix arrives about every five seconds; each one updates the
        // dot, but only the first one recentres the map.
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔
        option.setIsNeedAddress(true);// 需要地址信息
        mLocationClient.setLocOption(option);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode, with direction disabled and null for the default location icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
        // 初始化定位方向监听器
        mMyOrientationListener = new MyOrientationListener(getActivity());
        mMyOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mCurrentX = x;
                    }
                });
        // The orientation sensor starts here regardless of permission, and onDestroy stops it.
        mMyOrientationListener.start();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

    }

    /**
     * MapView.onResume is forwarded only after the permission is granted, matching the guards in
     * onPause and onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissionLocation) {
            mMapView.onResume();
        }
        // Clearing the flag lets a later fix recentre the map, but only if no first recentring has
        // happened yet.
        isMapStatusChange = false;
    }

    /**
     * Acts as this fragment's resume and pause while it is shown or hidden. Exceptions are caught
     * and printed, so a call before initView has bound the views only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {// 相当于Fragment的onResume
                mScrollDown.setToOpen();
                mRlayoutParkingItem.setVisibility(View.GONE);
                // The permission is requested on every show; each grant calls
                // requestLocationSuccess, which starts the client again.
                MPermissions.requestPermissions(this, REQUECT_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                if (null != baiduLatLng) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    // A reverse geocode of the last fix ends in onGetReverseGeoCodeResult, which
                    // sends another query for that point. That query can follow the direct query
                    // made just below.
                    if (mSearch != null) {
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(baiduLatLng));
                    }
                    mLastCenterLatLng = baiduLatLng;
                }
                // The filter is reset before the query so this query and the type button both show
                // "all".
                parkingTypeSelect = "";
                if (null != mCurrntLocation) {
                    if (mapListType) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, parkingTypeSelect);
                    } else {
                        queryMerchatsInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
                    }
                }
                mBtnParkingTypeShow.setText("全部");
                parkingTypeSelect = "";
                showParkingTypeSelected(parkingTypeSelect);
            } else {// 相当于Fragment的onPause
                // The recommended-only filter is cleared when the fragment is hidden; the next
                // ShowSurrounFragmentEvent has to set it again.
                isShowRecommendParking = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * EventBus delivers to this method on the main thread because of its name. It only stores the
     * flag, which takes effect at the next parking parse.
     */
    public void onEventMainThread(ShowSurrounFragmentEvent event) {
        isShowRecommendParking = event.isRecommendParking();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches to the annotated grant or denied methods through the proxy
        // class.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 动态权限--定位--获取成功
     */
    @PermissionGrant(REQUECT_CODE_LOCATION)
    public void requestLocationSuccess() {
        // Starting the client begins the fix cycle. The flag lets later lifecycle calls reach the
        // MapView.
        mLocationClient.start();
        permissionLocation = true;
    }

    /**
     * 动态权限--定位--获取拒绝
     */
    @PermissionDenied(REQUECT_CODE_LOCATION)
    public void requestLocationFailed() {
        permissionLocation = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The client is stopped here, and onStart does not restart it; it starts again only when
        // the next permission grant arrives through setUserVisibleHint.
        super.onStop();
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 百度地图中心移动后返回的地址信息和经纬度信息
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // The city is stored in the application before the query starts.
            mContext.setLocationCity(reverseGeoCodeResult.getAddressDetail().city);

            LatLng destLatLng = reverseGeoCodeResult.getLocation();
            //最后需要定位到的点
            mMoveToLatLng = destLatLng;
            if (reverseGeoCodeResult != null && destLatLng != null) {
                if (mapListType) {
                    queryParkingInfoList(destLatLng.latitude, destLatLng.longitude, parkingTypeSelect);
                } else {
                    queryMerchatsInfoList(destLatLng.latitude, destLatLng.longitude);
                }
            }
        }
    }

    /**
     * marker点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mapListType) {
            if (!ListUtils.isEmpty(mParkingList)) {
                mRlayoutParkingItem.setVisibility(View.VISIBLE);
                showParkingDetail(Integer.valueOf(marker.getTitle()));
                mSelectPosition = Integer.valueOf(marker.getTitle());
                mScrollDown.setVisibility(View.GONE);
            }
        } else {
            if (!ListUtils.isEmpty(mMerchatsList)) {
                mRlMerchatsItem.setVisibility(View.VISIBLE);
                showMerchatsDetail(Integer.valueOf(marker.getTitle()));
                mSelectPosition = Integer.valueOf(marker.getTitle());
                mScrollDown.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Fills the parking detail card for index i, which has to be in range for mParkingList.get.
     * Type "01" shows the roadside tag and "02" the indoor tag; any other type leaves both tags as
     * they were.
     */
    private void showParkingDetail(int i) {
        if (null != mParkingList.get(i)) {
            mTvParkingName.setText(mParkingList.get(i).getParkName());
            // Line breaks are removed so the fare description shows as one line.
            mTvParkingDesc.setText(mParkingList.get(i).getFareRuleDesc().replace("\n", ""));
            mTvParkingLeft.setText(mParkingList.get(i).getCarseatLeft());
            mTvParkingAll.setText("/共" + mParkingList.get(i).getCarseatSum() + "车位");
            // The range string is truncated to whole metres, so "850.7" becomes 850.
            Double distanceDouble = Double.valueOf(mParkingList.get(i).getRang());
            int distanceInt = new Double(distanceDouble.doubleValue()).intValue();
            if (mParkingList.get(i).getType().equals("01")) {
                mTvRoadTip.setVisibility(View.VISIBLE);
                mTvIndoorTip.setVisibility(View.GONE);
            } else if (mParkingList.get(i).getType().equals("02")) {
                mTvRoadTip.setVisibility(View.GONE);
                mTvIndoorTip.setVisibility(View.VISIBLE);
            }
            if (mParkingList.get(i).getIfelec().equals("1")) {
                mTvChargeTip.setVisibility(View.VISIBLE);
            } else {
                mTvChargeTip.setVisibility(View.GONE);
            }
            if (mParkingList.get(i).isSupportHold()) {
                mTvWithholdingTip.setVisibility(View.VISIBLE);
            } else {
                mTvWithholdingTip.setVisibility(View.GONE);
            }
            if (mParkingList.get(i).getIfsupportmonth().equals("1")) {
                mTvMonthcardTip.setVisibility(View.VISIBLE);
            } else {
                mTvMonthcardTip.setVisibility(View.GONE);
            }
            if (mParkingList.get(i).getIfsuportrent().equals("1")) {
                mTvRentTip.setVisibility(View.VISIBLE);
            } else {
                mTvRentTip.setVisibility(View.GONE);
            }
            // 1534 m shows as about "1.5km" after DecimalFormatUtils rounds to one decimal. Values
            // from 1000 to 1099 show as "1km", and anything below 1000 shows as metres, such as
            // "850m".
            if (distanceInt >= 1100) {
                mTvParkingDistance.setText(DecimalFormatUtils.changeOneDecimalPoint(distanceInt / 1000.0) + "km");
            } else if (distanceInt >= 1000 && distanceInt < 1100) {
                mTvParkingDistance.setText("1km");
            } else {
                mTvParkingDistance.setText(distanceInt + "m");
            }
            if (StringUtils.isEquals(mParkingList.get(i).getIsRecommend(), "1")) {
                mTvRecommendTip.setVisibility(View.VISIBLE);
            } else {
                mTvRecommendTip.setVisibility(View.GONE);
            }
            // A positive count of free spots shows both texts in cl_333333; zero or less shows
            // them in the lighter cl_999999. A count that is not numeric throws
            // NumberFormatException.
            if (Integer.parseInt(mParkingList.get(i).getCarseatLeft()) > 0) {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_333333));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_333333));
            } else {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_999999));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_999999));
            }
            switchDynicMarkerDisplay(i);
        }
    }

    /**
     * Fills the merchant card for index i; the marker swap is done once here and again through
     * switchDynicMarkerDisplay.
     */
    private void showMerchatsDetail(int i) {
        if (null != mMerchatsList.get(i)) {
            mTvMerchatsName.setText(mMerchatsList.get(i).getShopName());
            mTvMerchatsAddress.setText(mMerchatsList.get(i).getShopAddress());
            mTvMerchatsTel.setText(mMerchatsList.get(i).getContractTel());
            mMarkerList.get(i).setIcon(mBdMerchantsSelect);
            Double distanceDouble = Double.valueOf(mMerchatsList.get(i).getRange());
            int distanceInt = new Double(distanceDouble.doubleValue()).intValue();
            if (distanceInt >= 1100) {
                mTvMerchatsDistance.setText(DecimalFormatUtils.changeOneDecimalPoint(distanceInt / 1000.0) + "km");
            } else if (distanceInt >= 1000 && distanceInt < 1100) {
                mTvMerchatsDistance.setText("1km");
            } else {
                mTvMerchatsDistance.setText(distanceInt + "m");
            }
            switchDynicMarkerDisplay(i);
        }
    }

    /**
     * Moves the highlight from mLastBeforeIndex to i. Trace after a draw: previous is 0 and the
     * saved icon is marker 0's. A tap on marker 3 restores marker 0's icon, saves marker 3's
     * unselected icon, gives marker 3 a freshly rendered selected icon, and sets previous to 3. A
     * second tap on marker 3 only renders again. mLastBeforeIndex has to be a valid marker index
     * when this runs.
     */
    private void switchDynicMarkerDisplay(int i) {
        mItemPosition = i;
        if (mapListType) {
            if (mLastBeforeIndex != i) {
                mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
                mLastBitmapDescriptor = mMarkerList.get(i).getIcon();
            }
            mMarkerList.get(i).setIcon(getSelectMarker(i));
        } else {
            // In merchant mode the previous marker always goes back to the shared unselect icon,
            // so the saved descriptor is not needed to restore it.
            if (mLastBeforeIndex != i) {
                mLastBitmapDescriptor = mMarkerList.get(i).getIcon();
            }
            mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
            mMarkerList.get(i).setIcon(mBdMerchantsSelect);
        }
        mLastBeforeIndex = i;
    }

    /**
     * Filter buttons query around mCurrntLocation, the user's fix, not the map centre; without a
     * fix only the button label and icons change.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_parking_type_all://全部
                showParkingType(false);
                mBtnParkingTypeShow.setText("全部");
                if (null != mCurrntLocation) {
                    queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "");
                }
                parkingTypeSelect = "";
                showParkingTypeSelected(parkingTypeSelect);
                break;
            case R.id.iv_parking_type_side://路边
                showParkingType(false);
                mBtnParkingTypeShow.setText("路边");
                if (null != mCurrntLocation) {
                    queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "01");
                }
                parkingTypeSelect = "01";
                showParkingTypeSelected(parkingTypeSelect);
                break;
            case R.id.iv_parking_type_indoor://室内
                showParkingType(false);
                mBtnParkingTypeShow.setText("车场");
                if (null != mCurrntLocation) {
                    queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "02");
                }
                parkingTypeSelect = "02";
                showParkingTypeSelected(parkingTypeSelect);
                break;
            case R.id.iv_close:
                showParkingType(false);
                break;
            case R.id.btn_all:
                showParkingType(true);
                break;
            case R.id.rl_surround_back:
                // Only posts the event.
                EventBus.getDefault().post(new SurroundBackEvent(true));
                break;
            case R.id.iv_speech_recognition:
                mRlayoutParkingItem.setVisibility(View.GONE);
                Intent speechIntent = new Intent(getActivity(), SearchParkingActivity.class);
                speechIntent.putExtra("isSpeechRecognition", true);
                // The chosen point comes back through onActivityResult under
                // CODE_RESULT_FOR_PARKING_SEARCH, the same as with the plain search entry.
                startActivityForResult(speechIntent, CODE_RESULT_FOR_PARKING_SEARCH);
                break;
            case R.id.rl_surround_search:
                mRlayoutParkingItem.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SearchParkingActivity.class);
                startActivityForResult(intent, CODE_RESULT_FOR_PARKING_SEARCH);
                break;
            case R.id.rlayout_parking_item:
                startDetailActivity();
                break;
            case R.id.imgview_parking_navigation:
                // Navigates to the parking item at mSelectPosition, which a marker tap or list tap
                // set.
                showNavigationSheetDialog(mParkingList.get(mSelectPosition).getParkLatitude(), mParkingList.get(mSelectPosition).getParkLongtitude(), mParkingList.get(mSelectPosition).getParkAddre());
                break;
            case R.id.rl_relocation:
                // With no fix yet, it only makes sure a client exists and returns without moving
                // the map.
                if (null == baiduLatLng) {
                    if (null == mLocationClient) {
                        mLocationClient = new LocationClient(mContext);
                        mLocationClient.registerLocationListener(mMyLocListener);
                    }
                    return;
                }
                // Recentres on the fix, reverse geocodes it to reload data, and records the centre
                // so the next 300 m check measures from here.
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(baiduLatLng).zoom(zoomNum);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(baiduLatLng));
                mLastCenterLatLng = baiduLatLng;
                isMapStatusChange = false;
                break;
            case R.id.rlayout_query_data_result:
                mScrollDown.setToOpen();
                break;
            case R.id.rlayout_merchats_item:
                startDetailActivity();
                break;
            case R.id.rlayout_merchats_tel:
                Intent merchatsIntent = new Intent(Intent.ACTION_DIAL);
                merchatsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the dialer for the selected merchant's contact number.
                Uri data = Uri.parse("tel:" + mMerchatsList.get(mSelectPosition).getContractTel());
                merchatsIntent.setData(data);
                getActivity().startActivity(merchatsIntent);
                break;
            case R.id.imgview_merchats_navigation:
                showNavigationSheetDialog(mMerchatsList.get(mSelectPosition).getMerchatsLatitude(), mMerchatsList.get(mSelectPosition).getMerchatsLongtitude(), mMerchatsList.get(mSelectPosition).getShopAddress());
                break;
            case R.id.rl_charge:
                // Flips the charging filter between "0" and "1", then repeats the query with the
                // current type; only the values "", "01" and "02" are matched, and each needs a
                // fix.
                if (StringUtils.isEquals(chargingTypeSelect, "0")) {
                    chargingTypeSelect = "1";
                } else {
                    chargingTypeSelect = "0";
                }
                showChargingTypeSelected(chargingTypeSelect);
                if (StringUtils.isEquals(parkingTypeSelect, "01")) {
                    if (null != mCurrntLocation) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "01");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "02")) {
                    if (null != mCurrntLocation) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "02");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "")) {
                    if (null != mCurrntLocation) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE keeps the type button's space in the layout while the type menu and close icon are
     * shown.
     */
    private void showParkingType(boolean isShow) {
        if (isShow) {
            mLayoutType.setVisibility(View.VISIBLE);
            mBtnParkingTypeShow.setVisibility(View.INVISIBLE);
            mIvBtnParkingTypeHidden.setVisibility(View.VISIBLE);
        } else {
            mLayoutType.setVisibility(View.GONE);
            mBtnParkingTypeShow.setVisibility(View.VISIBLE);
            mIvBtnParkingTypeHidden.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the icon that matches the filter value; any value other than "", "01" or "02"
     * leaves the icons as they were.
     */
    private void showParkingTypeSelected(String parkingTypeSelect) {
        switch (parkingTypeSelect) {
            case "":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_select);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_unselect);
                break;
            case "01":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_select);
                break;
            case "02":
                mIvParkingAll.setImageResource(R.drawable.ic_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.ic_parking_indoor_select);
                mIvRoadsideParking.setImageResource(R.drawable.ic_parking_side_unselect);
                break;
        }
    }

    /**
     * "0" shows the charging control in the plain colour and icon, and "1" shows the active colour
     * and icon.
     */
    private void showChargingTypeSelected(String chargingTypeSelect) {
        switch (chargingTypeSelect) {
            case "0":
                mTvChargeName.setTextColor(getResources().getColor(R.color.cl_333333));
                mIvChargeTip.setImageResource(R.drawable.ic_map_charge);
                break;
            case "1":
                mTvChargeName.setTextColor(getResources().getColor(R.color.cl_09B89A));
                mIvChargeTip.setImageResource(R.drawable.ic_map_charge_active);
                break;
        }
    }

    /**
     * Builds the navigation popup. The start point is the last location MyLocationListener stored
     * in the application, and the end point is the chosen item; both are kept in fields so the
     * click listener reads them later.
     */
    void showNavigationSheetDialog(Double endLat, Double endLng, String endAddr) {
        navPop = new NavigationPopupWindow(getActivity());
        endBean = new LatLonPointBean(endLat, endLng);
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = endAddr;
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                // The first app gets the coordinates as given, while the second gets them passed
                // through MapDecryptUtil.bd_decrypt.
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_open_baidu_navigation:
                        // Each option first checks that the target app's package is installed and
                        // otherwise shows a long toast.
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles only RESULT_OK for the search request. Missing extras default to 0, and a null data
     * intent throws inside the try, so it is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE_RESULT_FOR_PARKING_SEARCH:
                        try {
                            EventBus.getDefault().post(new SurroundTabGoneEvent(true));
                            double latitude = data.getDoubleExtra("latitude", 0);
                            double longtitude = data.getDoubleExtra("longtitude", 0);
                            mMoveToLatLng = new LatLng(latitude, longtitude);
                            // The map jumps without animation to the chosen point, the panel
                            // exits, and the data for that point is queried directly rather than
                            // through a reverse geocode.
                            upDateMapStatu(latitude, longtitude);
                            mScrollDown.scrollToExit();
                            if (mapListType) {
                                queryParkingInfoList(latitude, longtitude, parkingTypeSelect);
                            } else {
                                queryMerchatsInfoList(latitude, longtitude);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses setMapStatus, so the move is immediate rather than animated.
     */
    private void upDateMapStatu(double latitude, double longtitude) {
        // 定义地图状态
        LatLng cenpt = new LatLng(latitude, longtitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(zoomNum).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 查询停车场列表
     *
     * @param latitude
     */
    private void queryParkingInfoList(final double latitude, final double longtitude, final String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("gps", longtitude + "," + latitude);
            jsonObject.put("usergps", mCurrntLocation.longitude + "," + mCurrntLocation.latitude);
            jsonObject.put("range", "3000");
            jsonObject.put("type", type);
            jsonObject.put("sort", "00");

            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // The list, adapter and views are only touched inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure empties the list and redraws markers from it,
                            // which clears every overlay from the map.
                            mParkingList.clear();
                            isQueryDataNull = true;
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRalyoutResult.setVisibility(View.GONE);
                            mListView.setAdapter(mParkingAdapter);
                            mParkingAdapter.notifyDataSetChanged();
                            mScrollDown.setVisibility(View.GONE);
                            drawParkingMarkerStateIcon(mParkingList);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-success status shows the empty state but keeps the old list and
                    // markers, then throws to the HTTP layer.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isQueryDataNull = true;
                                mTvNoData.setVisibility(View.VISIBLE);
                                mRalyoutResult.setVisibility(View.GONE);
                                mScrollDown.setVisibility(View.GONE);
                            }
                        });
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    // An empty body leaves the screen exactly as it was.
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mParkingList.clear();
                                    //解析正常返回的数据
                                    String responseDataStr = new JSONObject(responseData).getString("data");
                                    String parkListStr = new JSONObject(responseDataStr).getString("parklist");
                                    JSONArray responseDataArray = new JSONArray(parkListStr);
                                    for (int i = 0; i < responseDataArray.length(); i++) {
                                        ParkingNewInfo parkingNewInfo = new ParkingNewInfo();
                                        JSONObject responseDataObject = responseDataArray.getJSONObject(i);
                                        parkingNewInfo.setParkElecId(responseDataObject.getString("parkelecid"));
                                        parkingNewInfo.setType(responseDataObject.getString("type"));
                                        parkingNewInfo.setParkName(responseDataObject.getString("name"));
                                        parkingNewInfo.setParkAddre(responseDataObject.getString("adr"));
                                        // gps is "longitude,latitude", so "120.16,30.25" gives
                                        // longitude 120.16 and latitude 30.25.
                                        parkingNewInfo.setParkLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                        parkingNewInfo.setParkLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                        parkingNewInfo.setRang(responseDataObject.getString("range"));
                                        parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                        parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                        // Server flags are "1" for true, and any other value is
                                        // false.
                                        parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold").equals("1"));
                                        parkingNewInfo.setIsParse(responseDataObject.getString("ifparse").equals("1"));
                                        parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                        parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                        parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                        parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                        parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                        parkingNewInfo.setIfsupportmonth(responseDataObject.getString("ifsupportmonth"));
                                        parkingNewInfo.setIfsuportrent(responseDataObject.getString("ifsuportrent"));

                                        // The charging filter wins: when it is on, only ifelec "1"
                                        // is kept and the recommended flag is ignored. Otherwise,
                                        // recommended-only keeps isRecommend "1", and with neither
                                        // every item is kept. A missing key throws and drops the
                                        // whole result in the catch.
                                        if (StringUtils.isEquals(chargingTypeSelect, "1")) {
                                            if (StringUtils.isEquals(responseDataObject.getString("ifelec"), "1")) {
                                                mParkingList.add(parkingNewInfo);
                                            }
                                        } else {
                                            //只显示推荐车场时过滤
                                            if (isShowRecommendParking) {
                                                if (StringUtils.isEquals(responseDataObject.getString("isRecommend"), "1")) {
                                                    mParkingList.add(parkingNewInfo);
                                                }
                                            } else {
                                                mParkingList.add(parkingNewInfo);
                                            }
                                        }
                                    }
                                    mScrollDown.setVisibility(View.VISIBLE);
                                    //如果是正常的接口返回，把地图中的点用活动车位刷新
                                    if (ListUtils.isEmpty(mParkingList)) {
                                        isQueryDataNull = true;
                                        mTvNoData.setVisibility(View.VISIBLE);
                                        mRalyoutResult.setVisibility(View.GONE);
                                        mScrollDown.setVisibility(View.GONE);
                                        mTvDataResult.setText("“0个”");
                                    } else {
                                        isQueryDataNull = false;
                                        mTvNoData.setVisibility(View.GONE);
                                        mRalyoutResult.setVisibility(View.VISIBLE);
                                        mScrollDown.setVisibility(View.VISIBLE);
                                        mTvDataQueryType.setText("停车场");
                                        // The count is the number kept after filtering, so 4 lots
                                        // show "“4个”".
                                        mTvDataResult.setText("“"+mParkingList.size() + "个”");
                                    }
                                    // Markers are redrawn before the adapter is set again; drawing
                                    // also resets the selection to index 0.
                                    drawParkingMarkerStateIcon(mParkingList);
                                    mListView.setAdapter(mParkingAdapter);
                                    mParkingAdapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    // Any parse error is handled like a network failure: empty
                                    // list, empty state and a cleared map.
                                    e.printStackTrace();
                                    mParkingList.clear();
                                    isQueryDataNull = true;
                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mScrollDown.setVisibility(View.GONE);
                                    mRalyoutResult.setVisibility(View.GONE);
                                    mListView.setAdapter(mParkingAdapter);
                                    mParkingAdapter.notifyDataSetChanged();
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
     * 查询商家列表
     *
     * @param latitude
     */
    private void queryMerchatsInfoList(final double latitude, final double longtitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("lon", longtitude);
            jsonObject.put("lat", latitude);

            HttpUtils.sendHttpRequest(Constants.QUERY_MERCHATS_LIST, jsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMerchatsList.clear();
                            isQueryDataNull = true;
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRalyoutResult.setVisibility(View.GONE);
                            mListView.setAdapter(mMerchatsAdapter);
                            mMerchatsAdapter.notifyDataSetChanged();
                            mScrollDown.setVisibility(View.GONE);
                            drawMerchatsMarkerStateIcon(mMerchatsList);

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-success status leaves the screen unchanged, because the posted
                    // runnable is empty, and then throws.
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
                                    mMerchatsList.clear();
                                    //解析正常返回的数据
                                    String responseDataStr = new JSONObject(responseData).getString("data");
                                    // Shops sit under data.shopList, with coordinates in separate
                                    // longitude and latitude fields.
                                    String merchatsListStr = new JSONObject(responseDataStr).getString("shopList");
                                    JSONArray responseDataArray = new JSONArray(merchatsListStr);
                                    for (int i = 0; i < responseDataArray.length(); i++) {
                                        MerchatsNewInfo merchatsNewInfo = new MerchatsNewInfo();
                                        JSONObject responseDataObject = responseDataArray.getJSONObject(i);
                                        merchatsNewInfo.setMerchatsId(responseDataObject.getString("id"));
                                        merchatsNewInfo.setShopName(responseDataObject.getString("shopName"));
                                        merchatsNewInfo.setShopAddress(responseDataObject.getString("shopAddress"));
                                        merchatsNewInfo.setContractTel(responseDataObject.getString("contractTel"));
                                        merchatsNewInfo.setRange(responseDataObject.getString("range"));
                                        merchatsNewInfo.setMerchatsLongtitude(Double.valueOf(responseDataObject.getString("longitude")));
                                        merchatsNewInfo.setMerchatsLatitude(Double.valueOf(responseDataObject.getString("latitude")));
                                        mMerchatsList.add(merchatsNewInfo);
                                    }
                                    mScrollDown.setVisibility(View.VISIBLE);
                                    //如果是正常的接口返回，把地图中的点用活动车位刷新
                                    if (ListUtils.isEmpty(mMerchatsList)) {
                                        isQueryDataNull = true;
                                        mTvNoData.setVisibility(View.VISIBLE);
                                        mRalyoutResult.setVisibility(View.GONE);
                                        mScrollDown.setVisibility(View.GONE);
                                        mTvDataResult.setText("“0个”");
                                    } else {
                                        isQueryDataNull = false;
                                        mTvNoData.setVisibility(View.GONE);
                                        mRalyoutResult.setVisibility(View.VISIBLE);
                                        mScrollDown.setVisibility(View.VISIBLE);
                                        mTvDataQueryType.setText("商家");
                                        mTvDataResult.setText("“"+mMerchatsList.size() + "个”");
                                    }
                                    drawMerchatsMarkerStateIcon(mMerchatsList);
                                    mListView.setAdapter(mMerchatsAdapter);
                                    mMerchatsAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mMerchatsList.clear();
                                    isQueryDataNull = true;
                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mScrollDown.setVisibility(View.GONE);
                                    mRalyoutResult.setVisibility(View.GONE);
                                    mListView.setAdapter(mMerchatsAdapter);
                                    mMerchatsAdapter.notifyDataSetChanged();
                                    drawMerchatsMarkerStateIcon(mMerchatsList);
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
     * Markers come from mParkingList, the list every caller passes; the parameter is only logged.
     * mBaiduMap.clear removes every overlay, so the marker list is rebuilt from scratch.
     */
    private void drawParkingMarkerStateIcon(ArrayList<ParkingNewInfo> parkingList) {
        L.i("TAG", "drawMarkerStateIcon  parkingList.size(): " + parkingList.size());
        mBaiduMap.clear();
        if (!ListUtils.isEmpty(mTextMarkerList)) {
            mTextMarkerList.clear();
        }
        if (!ListUtils.isEmpty(mMarkerList)) {
            mMarkerList.clear();
        }
        addMarkers();
        // Index 0 becomes the previous selection and its icon is saved, so the first
        // switchDynicMarkerDisplay puts marker 0's own icon back.
        mItemPosition = 0;
        mLastBeforeIndex = 0;
        mParkingAdapter.notifyDataSetChanged();
        mLastBeforeIndex = mItemPosition;
        if (mMarkerList.size() > 0) {
            mLastBitmapDescriptor = mMarkerList.get(mItemPosition).getIcon();
        }
        if (mParkingList.size() > 0) {
            getSelectMarker(mItemPosition);

        }
    }

    //利用视图来替换Marker
    private BitmapDescriptor getSelectMarker(int i) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = mInflater.inflate(R.layout.view_map_select_marker, null);
        ImageView ivMarker = (ImageView) markerView.findViewById(R.id.iv_marker);
        TextView tvCarseatleftNum = (TextView) markerView.findViewById(R.id.tv_carseatLeft_num);
        ivMarker.setImageDrawable(getMarkerDrawable(mParkingList.get(i), true));
        int carseatLeft = Integer.parseInt(mParkingList.get(i).getCarseatLeft());
        if (carseatLeft > 99) {
            tvCarseatleftNum.setText("99+");
        } else {
            tvCarseatleftNum.setText(carseatLeft + "");
        }
        BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(markerView));
        return bdMarker;
    }

    //利用视图来替换Marker
    private void addMarkers() {
        int tempIndex = 0;
        for (ParkingNewInfo parkingInfo : mParkingList) {
            double longitude = Double.valueOf(parkingInfo.getParkLongtitude());
            double latitude = Double.valueOf(parkingInfo.getParkLatitude());
            LatLng destLatLng = new LatLng(latitude, longitude);
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View markerView = mInflater.inflate(R.layout.view_map_unselect_marker, null);
            ImageView ivMarker = (ImageView) markerView.findViewById(R.id.iv_marker);
            TextView tvCarseatleftNum = (TextView) markerView.findViewById(R.id.tv_carseatLeft_num);
            ivMarker.setImageDrawable(getMarkerDrawable(parkingInfo, false));
            int carseatLeft = Integer.parseInt(parkingInfo.getCarseatLeft());
            if (carseatLeft > 99) {
                tvCarseatleftNum.setText("99+");
            } else {
                tvCarseatleftNum.setText(carseatLeft + "");
            }
            BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(markerView));
            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f).icon(bdMarker)
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng).title(tempIndex + "")
                    .zIndex(tempIndex * 2);
            //在地图上添加Marker，并显示
            mMarkerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }
    }

    /**
     * 将布局转换成Bitmap
     */
    private Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Draws every merchant with the shared unselect icon, with index titles and z-order as for
     * parking, then resets the selection to index 0 the same way.
     */
    private void drawMerchatsMarkerStateIcon(ArrayList<MerchatsNewInfo> merchatsList) {
        mBaiduMap.clear();
        if (!ListUtils.isEmpty(mTextMarkerList)) {
            mTextMarkerList.clear();
        }
        if (!ListUtils.isEmpty(mMarkerList)) {
            mMarkerList.clear();
        }
        int tempIndex = 0;
        for (MerchatsNewInfo merchatsInfo : merchatsList) {
            double longitude = Double.valueOf(merchatsInfo.getMerchatsLongtitude());
            double latitude = Double.valueOf(merchatsInfo.getMerchatsLatitude());
            LatLng destLatLng = new LatLng(latitude, longitude);
            //构建Marker图标
            OverlayOptions markerOption = new MarkerOptions().anchor(0.5f, 0.2f).icon(mBdMerchantsUnselect)
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng).title(tempIndex + "")
                    .zIndex(tempIndex * 2);
            //在地图上添加Marker，并显示
            mMarkerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }
        mItemPosition = 0;
        mLastBeforeIndex = 0;
        mMerchatsAdapter.notifyDataSetChanged();
        mLastBeforeIndex = mItemPosition;
        if (mMarkerList.size() > 0) {
            mLastBitmapDescriptor = mMarkerList.get(mItemPosition).getIcon();
        }
    }


    /**
     * 获取marker的图标（按剩余车位比例和是否充电区分）
     */
    private Drawable getMarkerDrawable(ParkingNewInfo parkingNewInfo, boolean isSelect) {
        int carseatLeft = Integer.parseInt(parkingNewInfo.getCarseatLeft());
        int carseatSum = Integer.parseInt(parkingNewInfo.getCarseatSum());
        double carseatLeftRatio;
        if (carseatSum <= 0) {
            carseatLeftRatio = 0;
        } else {
            carseatLeftRatio = MathematicsUtils.integerDivision(carseatLeft, carseatSum, 2);
        }
        Drawable markerDrawable = null;
        if (Double.compare(carseatLeftRatio, 0.400) > 0) {
            if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "0")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_enough_unselect);
                }
            } else if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "1")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_enough_unselect);
                }
            }
        } else if (Double.compare(carseatLeftRatio, 0.050) <= 0) {
            if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "0")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_empty_unselect);
                }
            } else if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "1")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_empty_unselect);
                }
            }
        } else {
            if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "0")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_lack_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_parking_lack_unselect);
                }
            } else if (StringUtils.isEquals(parkingNewInfo.getIfelec(), "1")) {
                if (isSelect){
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_lack_select);
                }else {
                    markerDrawable = getResources().getDrawable(R.drawable.ic_charge_lack_unselect);
                }
            }
        }
        return markerDrawable;
    }

    /**
     * 获取marker的图标
     */
    private BitmapDescriptor getParkMarkerIcon(ParkingNewInfo parkingInfo) {
        BitmapDescriptor bitmapDescriptor;
        int carseatLeft = Integer.parseInt(parkingInfo.getCarseatLeft());
        if (StringUtils.isEquals(parkingInfo.getIsRecommend(), "1")) {
            if (carseatLeft > 0) {
                if (null == mBdSuggestEnoughUnselect) {
                    mBdSuggestEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_enough_unselect);
                }
                bitmapDescriptor = mBdSuggestEnoughUnselect;
            } else {
                if (null == mBdSuggestEmptyUnselect) {
                    mBdSuggestEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_suggest_empty_unselect);
                }
                bitmapDescriptor = mBdSuggestEmptyUnselect;
            }
        } else {
            if (carseatLeft > 0) {
                if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                    if (null == mBdParkingEnoughUnselect) {
                        mBdParkingEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_enough_unselect);
                    }
                } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                    if (null == mBdParkingEnoughUnselect) {
                        mBdParkingEnoughUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_enough_unselect);
                    }
                }
                bitmapDescriptor = mBdParkingEnoughUnselect;
            } else {
                if (StringUtils.isEquals(parkingInfo.getIfelec(), "0")) {
                    if (null == mBdParkingEmptyUnselect) {
                        mBdParkingEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_empty_unselect);
                    }
                } else if (StringUtils.isEquals(parkingInfo.getIfelec(), "1")) {
                    if (null == mBdParkingEmptyUnselect) {
                        mBdParkingEmptyUnselect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_empty_unselect);
                    }
                }
                bitmapDescriptor = mBdParkingEmptyUnselect;
            }
        }
        return bitmapDescriptor;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        //当前地图中心点经纬度坐标发生变化的时候调用
        com.galsatix.zjtc.util.T.showShort(mContext, "");

    }

    /**
     * Clears the selection after every finished move. A reverse geocode, and so a reload, runs
     * only when there was no previous centre or the new centre is at least 300 m away. The
     * reference point is updated every time, so two 200 m pans in a row trigger no lookup.
     */
    @Override
    public void onMapStatusChangeFinish(final MapStatus mapStatus) {
        mRlayoutParkingItem.setVisibility(View.GONE);
        mRlMerchatsItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0) {
            // A value of -1 means no marker was ever highlighted, so nothing is restored.
            if (mLastBeforeIndex >= 0) {
                if (mapListType) {
                    mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
                } else {
                    mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
                }
            }
        }
        //中心点移动不足300米时不重新做逆地址编码
        if (null == mLastCenterLatLng || Double.compare(DistanceUtil.getDistance(mapStatus.target, mLastCenterLatLng), 300) >= 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
        mLastCenterLatLng = mapStatus.target;
    }

    /**
     * 地图单击事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mRlayoutParkingItem.setVisibility(View.GONE);
        mRlMerchatsItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0) {
            //默认为-1
            if (mLastBeforeIndex >= 0) {
                if (mapListType) {
                    mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
                } else {
                    mMarkerList.get(mLastBeforeIndex).setIcon(mBdMerchantsUnselect);
                }
            }
        }
        if (!isQueryDataNull) {
            mScrollDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any start of a user move stops later fixes from auto-recentring; the two-argument overload
     * above does nothing.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        //当地图状态开始改变时调用。
        isMapStatusChange = true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * 底部滑动布局的滑动监听
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
        }

        @Override
        public void onChildScroll(int top) {
        }
    };


    // 获取GPS定位数据
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(), location.getLongitude()));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentX)
                    .latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            mCurrntLocation = baiduLatLng;

            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            // Province and city are joined with no separator.
            mContext.setLocationRegion(location.getProvince() + location.getCity());
            if (!isMapStatusChange) {
                // Only the first fix with a raw longitude above 1, arriving before any user move,
                // reverse geocodes and animates to the fix; after that, fixes only move the dot.
                if (isFirstLocate && (Double.compare(location.getLongitude(), 1) > 0)) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(baiduLatLng));
                    isFirstLocate = false;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (permissionLocation) {
            // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
            mMapView.onPause();
        }
    }

    // 初始化图片加载的DisplayImageOptions
    private void initDisplayImageOptions() {
        // Shows a grey placeholder while loading and the merchant image for empty or failed loads.
        // Images are cached in memory and on disc and decoded as RGB_565 to use less memory than
        // ARGB_8888.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_square_imgview_loading_gray)
                .showImageForEmptyUri(R.drawable.ic_merchant_pic)
                .showImageOnFail(R.drawable.ic_merchant_pic).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .resetViewBeforeLoading(false).build();
    }

    @Override
    public void onDestroy() {
        // The client and orientation listener are stopped first. The MapView is destroyed only if
        // the permission was granted, and nulling it makes MyLocationListener ignore any late fix.
        // Finally the saved marker icon is recycled and the EventBus registration from initView is
        // removed.
        super.onDestroy();
        mLocationClient.stop();
        mMyOrientationListener.stop();
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        if (mMapView != null && permissionLocation) {
            mMapView.onDestroy();
            // 让地图不在onDestroy后收到回调事件
            mMapView = null;
        }
        mBaiduMap.setMyLocationEnabled(false);
        if (null != mLastBitmapDescriptor) {

            mLastBitmapDescriptor.recycle();
        }
        EventBus.getDefault().unregister(this);
    }

}
