/*
 * Shows parking lots around a position on a Baidu map, with a draggable result list below the map
 * and a detail card for the tapped marker. Once the location permission is granted, LocationClient
 * reports a position every 5 s. The first usable report recentres the map and starts a reverse
 * geocode, whose result calls queryParkingInfoList; a pan of at least 300 m (through another
 * geocode), a search result and the charging toggle also start a query. The query refills
 * mParkingList on the UI thread, then redraws the markers and refreshes the adapter that shares
 * that list. mParkingList, mMarkerList and each marker's title share one index, which marker taps,
 * the detail card, the selected-icon swap, the detail page and navigation all rely on.
 */
package com.galsatix.zjtc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.welnolin.jsjklibrary.utils.DecimalFormatUtils;
import com.welnolin.jsjklibrary.utils.L;
import com.welnolin.jsjklibrary.utils.ListUtils;
import com.welnolin.jsjklibrary.utils.ScreenUtil;
import com.welnolin.jsjklibrary.utils.ScreenUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodActivity;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.activity.surround.MyOrientationListener;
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
import com.galsatix.zjtc.event.SurroundTabGoneEvent;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.MapDecryptUtil;
import com.galsatix.zjtc.util.MapUtils;
import com.galsatix.zjtc.util.MathematicsUtils;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.util.T;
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
 * 停车首页
 */
public class ParkingShowActivity extends BaseJSGoodActivity implements
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, View.OnClickListener {
    private final static int REQUECT_CODE_LOCATION = 1;
    /**
     * Application object that carries shared state: MyLocationListener writes the latest position,
     * address and region into it, showNavigationSheetDialog reads the position and address back as
     * the route start, and queries read the token and client id from it.
     */
    private GlobalApplication mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * mLastBitmapDescriptor holds the unselected icon of the marker currently drawn as selected,
     * so switchDynicMarkerDisplay, onMapClick and onMapStatusChangeFinish can put that icon back.
     */
    private BitmapDescriptor mLastBitmapDescriptor, mBdParkingEnoughSelect, mBdParkingEmptySelect, mBdParkingEnoughUnselect, mBdParkingEmptyUnselect, mBdChargeEnoughSelect, mBdChargeEmptySelect;
    private BDLocationListener mMyLocListener = new MyLocationListener();
    /**
     * While true, and while the user has not moved the map, the next location report with a
     * longitude above 1.0 recentres the map and geocodes it. An intent position, a geocode result
     * or a search result clears it, and the relocation button sets it again.
     */
    private boolean isFirstLocate = true;
    /**
     * Latest heading from MyOrientationListener, copied into every MyLocationData so the location
     * dot carries a direction.
     */
    private float mCurrentX;
    private MyOrientationListener mMyOrientationListener;
    private LocationClient mLocationClient;
    private GeoCoder mSearch = null; // 搜索模块
    private ParkingAdapter mParkingAdapter;
    private List<Text> mTextMarkerList = new ArrayList<Text>();
    /**
     * Built by addMarkers in mParkingList order, so marker i belongs to parking entry i; each
     * marker's title carries the same index as text.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    private TextView mTvNoData, mTvParkingName, mTvLeftParkingCompany, mTvParkingDesc, mTvParkingLeft, mTvParkingAll, mTvParkingDistance,
            mTvRecommendTip, mTvIndoorTip, mTvRoadTip, mTvChargeTip, mTvWithholdingTip, mTvMonthcardTip, mTvRentTip, mTvDataResult, mTvDataQueryType,
            mParkingTypeTextView, mTvChargeName;
    private ScrollLayout mScrollDown;
    private ContentListView mListView;
    private RelativeLayout mRalyoutDataResult, mRalyoutResult, mRlayoutParkingItem, mLayoutCharge;
    private ImageView mImgviewParkingNavigation, mIvChargeTip;
    private RelativeLayout mRlRelocation;
    private ArrayList<ParkingNewInfo> mParkingList;
    /**
     * mCurrntLocation is the device position sent as usergps and used by the charging toggle;
     * mMoveToLatLng is the centre used when the list panel opens or exits; baiduLatLng is the
     * latest converted device position, used by the relocation button.
     */
    private LatLng mCurrntLocation, mMoveToLatLng, baiduLatLng;
    /**
     * mItemPosition is the selected marker index. A mLastBeforeIndex of -1 means no marker has
     * been selected yet, and the index checks in onMapClick and onMapStatusChangeFinish skip the
     * icon restore in that state.
     */
    private int mItemPosition = 0, mLastBeforeIndex = -1;
    /**
     * Centre at which the map last settled; onMapStatusChangeFinish measures the next centre
     * against it to decide whether to geocode again.
     */
    private LatLng mLastCenterLatLng = null;
    //查询数据后如果为空
    private boolean isQueryDataNull;
    private TextView mTvQueryErrorToast;
    //停车类型 01-路边 02-场内 空-不限
    private String parkingTypeSelect = "", chargingTypeSelect = "0";
    //显示推荐停车场
    private boolean isShowRecommendParking, mapListType = true, isMapStatusChange;
    private ArrayList<MerchatsNewInfo> mMerchatsList;
    /**
     * Default zoom level 17, used for recentring, search results and panel exit; opening the panel
     * uses 15.
     */
    private float zoomNum = 17;
    private NavigationPopupWindow navPop;
    private LatLonPointBean startBean = null, endBean = null;
    private String startAdress, endAdress;
    private DisplayImageOptions mDisplayImageOptions;
    private ArrayList<ParkingStatusInfo> mInParkingList, mNoPayParkingList, mRoadSideInParkingList;
    /**
     * Index into mParkingList of the chosen lot, set by list taps and marker taps and read by the
     * detail page and the navigation button.
     */
    private int mSelectPosition;
    /**
     * Request code for SearchParkingActivity; onActivityResult acts only on this code.
     */
    private static final int CODE_RESULT_FOR_PARKING_SEARCH = 100;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_parking_show);
        mMapView = (MapView) findViewById(R.id.mapview_surround);
        mTvQueryErrorToast = (TextView) findViewById(R.id.tv_query_error_toast);
        mRlRelocation = (RelativeLayout) findViewById(R.id.rl_relocation);
        mScrollDown = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        mListView = (ContentListView) findViewById(R.id.list_view);
        mRalyoutDataResult = (RelativeLayout) findViewById(R.id.rlayout_query_data_result);
        mRalyoutResult = (RelativeLayout) findViewById(R.id.ralyout_query_result);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mTvDataResult = (TextView) findViewById(R.id.tv_query_result);
        mTvDataQueryType = (TextView) findViewById(R.id.tv_query_type);
        mParkingTypeTextView = (TextView) findViewById(R.id.tv_parking_type);
        mLayoutCharge = (RelativeLayout) findViewById(R.id.rl_charge);
        mTvChargeName = (TextView) findViewById(R.id.tv_charge_name);
        mIvChargeTip = (ImageView) findViewById(R.id.iv_charge_tip);

        mLayoutCharge.setOnClickListener(this);
        mRlRelocation.setOnClickListener(this);
        mRalyoutDataResult.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_parking_search).setOnClickListener(this);
        findViewById(R.id.btn_list).setOnClickListener(this);
        //停车场图标
        mBdParkingEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_enough_select);
        mBdParkingEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking_empty_select);
        //充电车场图标
        mBdChargeEnoughSelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_enough_select);
        mBdChargeEmptySelect = BitmapDescriptorFactory.fromResource(R.drawable.ic_charge_empty_select);
        mContext = (GlobalApplication) getApplicationContext();
        // Both setups must come before the permission request below, since the grant callback
        // starts mLocationClient, which initMapViewData creates.
        initParkingItemView();
        initMapViewData();

        // Location updates begin only when this permission is granted, in requestLocationSuccess.
        // Request code 1 must match the permission proxy.
        MPermissions.requestPermissions(this, REQUECT_CODE_LOCATION, "android.permission.ACCESS_FINE_LOCATION");
        // Registered so that onEventMainThread receives ShowSurrounFragmentEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list tap stores the row position as the mParkingList index and opens that
                // lot's detail page.
                mSelectPosition = position;
                startDetailActivity();
            }
        });

        //显示更多 回调
        mScrollDown.setOnMoveActionListener(new ScrollLayout.OnMoveActionListener() {
            @Override
            public void OnMove(String onMoveType) {

                // Opening the panel zooms out two levels from zoomNum (17 to 15) around
                // mMoveToLatLng, so the half-screen panel covers less of the area. Until a geocode
                // result or a search result sets mMoveToLatLng, the map keeps its centre.
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_OPEN.name())) {
                    L.i("tag", "ON_MOVE_TO_OPEN");
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(mMoveToLatLng).zoom(zoomNum - 2.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_CLOSE.name())) {
                    L.i("tag", "ON_MOVE_TO_CLOSE");
                }

                // Exiting the panel zooms back to zoomNum (17) around mMoveToLatLng, undoing the
                // two-level zoom-out done on open.
                if (StringUtils.isEquals(onMoveType, ScrollLayout.OnMoveType.ON_MOVE_TO_EXIT.name())) {
                    L.i("tag", "ON_MOVE_TO_EXIT");
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(mMoveToLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
    }

    /**
     * Opens the detail page in WebViewActivity for entry mSelectPosition. mapListType is true from
     * its declaration and is not changed in this class, so the parking branch runs: for parkCode
     * P01 with range 850.7 the URL ends in "?parkCode=P01&distance=850.7" and the parameter extra
     * is "{}". The merchant branch instead sends {"shopId":...} with a fixed URL.
     */
    private void startDetailActivity() {
        String webviewUrl = "";
        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();
        try {
            if (mapListType) {
                String parkelecid = mParkingList.get(mSelectPosition).getParkElecId();
                String range = mParkingList.get(mSelectPosition).getRang();
                webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;
            } else {
                String shopId = mMerchatsList.get(mSelectPosition).getMerchatsId();
                requestParamObject.put("shopId", shopId);
                webviewUrl = Constants.PARK_SHOP_INFO;
            }
            webViewIntent.setClass(this, WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 停车详情单item
     */
    private void initParkingItemView() {
        mRlayoutParkingItem = (RelativeLayout) findViewById(R.id.rlayout_parking_item);
        mTvParkingName = (TextView) findViewById(R.id.tv_parking_name);
        mTvLeftParkingCompany = (TextView) findViewById(R.id.tv_left_parking_company);
        mTvParkingDesc = (TextView) findViewById(R.id.tv_parking_desc);
        mTvParkingLeft = (TextView) findViewById(R.id.tv_left_parking_count);
        mTvParkingAll = (TextView) findViewById(R.id.tv_all_parking_count);
        mTvParkingDistance = (TextView) findViewById(R.id.tv_distance);
        mImgviewParkingNavigation = (ImageView) findViewById(R.id.imgview_parking_navigation);
        mTvRecommendTip = (TextView) findViewById(R.id.tv_recommend_tip);
        mTvIndoorTip = (TextView) findViewById(R.id.tv_indoor_tip);
        mTvRoadTip = (TextView) findViewById(R.id.tv_road_tip);
        mTvChargeTip = (TextView) findViewById(R.id.tv_charge_tip);
        mTvWithholdingTip = (TextView) findViewById(R.id.tv_withholding_tip);
        mTvMonthcardTip = (TextView) findViewById(R.id.tv_monthcard_tip);
        mTvRentTip = (TextView) findViewById(R.id.tv_rent_tip);
        // Card taps open the detail page and the navigation icon opens the navigation popup, both
        // through onClick using mSelectPosition.
        mRlayoutParkingItem.setOnClickListener(this);
        mImgviewParkingNavigation.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The mapType extra preselects the filter: "02" means in-lot and "01" roadside. Any other
        // value, or no extra, leaves parkingTypeSelect empty, which the query sends as no type
        // limit.
        if (StringUtils.isEquals(getIntent().getStringExtra("mapType"), "02")) {
            mParkingTypeTextView.setText("车场");
            parkingTypeSelect = "02";
        } else if (StringUtils.isEquals(getIntent().getStringExtra("mapType"), "01")) {
            mParkingTypeTextView.setText("路边");
            parkingTypeSelect = "01";
        }
        // A position from the page (JS types 3 and 4) centres the map there instead of on the fix.
        if (getIntent().hasExtra("latitude")) {
            isFirstLocate = false;
            upDateMapStatu(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        }
        // mParkingAdapter is built on this exact list object, and queries only clear and refill
        // it, so the adapter sees new data after notifyDataSetChanged; assigning a new list object
        // would leave the adapter on the old one.
        mParkingList = new ArrayList<ParkingNewInfo>();
        mNoPayParkingList = new ArrayList<ParkingStatusInfo>();
        mInParkingList = new ArrayList<ParkingStatusInfo>();
        mRoadSideInParkingList = new ArrayList<ParkingStatusInfo>();
        initDisplayImageOptions();
        mParkingAdapter = new ParkingAdapter(mContext, mParkingList, this);
        mListView.setAdapter(mParkingAdapter);
        initScrollLayoutData();
    }

    private void initScrollLayoutData() {
        // The collapsed panel shows 49 dp, opens up to half the screen height (960 px on a 1920 px
        // screen) and can be dragged out of sight, with a 50 dp exit offset.
        mScrollDown.setScrollLength(ScreenUtils.dip2px(this, 49));//展开时可见的高度
        mScrollDown.setMinOffset(0);
        mScrollDown.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.5));//展开最大高度
        mScrollDown.setExitOffset(ScreenUtil.dip2px(this, 50));
        mScrollDown.setIsSupportExit(true);
        mScrollDown.setAllowHorizontalScroll(true);
        mScrollDown.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollDown.setToOpen();//初始状态为打开
        mScrollDown.getBackground().setAlpha(0);//背景透明
        mScrollDown.setmListView(mListView);//解决上下滑动和listView上下滑动冲突
    }


    /**
     * baiduMap设置
     */
    private void initMapViewData() {
        // Reverse geocode results come back to onGetReverseGeoCodeResult on this activity. The map
        // and location client are set up here, but location reports start only in
        // requestLocationSuccess or onRestart.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new MyLocationListener());

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showZoomControls(false);
        // Zoom is limited to levels 3 through 21; zoomNum (17) and the panel's 15 fall inside that
        // range.
        mBaiduMap.setMaxAndMinZoomLevel(21, 3);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd0911");
        // With 5000 ms, MyLocationListener gets a report about every 5 s while the client runs, so
        // usergps and the stored position keep updating.
        option.setScanSpan(5000);//默认为0即为非持续定位
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // NORMAL mode leaves the camera where it is on each report, so recentring is done only by
        // MyLocationListener under its own conditions.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
        // Heading updates only store mCurrentX; the value reaches the map with the next location
        // report.
        mMyOrientationListener = new MyOrientationListener(this);
        mMyOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mCurrentX = x;
            }
        });
        mMyOrientationListener.start();
        // All three map callbacks go to this activity: marker taps show the card, map taps hide
        // it, and settled moves may start a new geocode.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
    }


    /**
     * Moves the selected bitmap to position: the previously selected marker gets its saved
     * unselected icon back, this marker's unselected icon is saved, and then it gets the selected
     * bitmap. Selecting 2 and then 5 restores 2 and highlights 5; selecting 5 again skips the
     * restore, so the saved icon stays the unselected one rather than the selected bitmap.
     */
    private void switchDynicMarkerDisplay(int position) {
        mItemPosition = position;
        if (mLastBeforeIndex != position) {
            mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
            mLastBitmapDescriptor = mMarkerList.get(position).getIcon();
        }
        mMarkerList.get(position).setIcon(getSelectMarker(position));
        mLastBeforeIndex = position;
    }


    @Override
    public void onResume() {
        super.onResume();
        // activity 恢复时同时恢复地图控件
        mMapView.onResume();
        // Clearing the flag on return lets a location report recentre again, but only if
        // isFirstLocate is also still true.
        isMapStatusChange = false;
    }


    /**
     * EventBus calls this on the main thread for each posted ShowSurrounFragmentEvent. The flag
     * takes effect at the next query, where it keeps only recommended lots unless the charging
     * filter is on.
     */
    public void onEventMainThread(ShowSurrounFragmentEvent event) {
        this.isShowRecommendParking = event.isRecommendParking();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions finds the proxy for this activity and calls requestLocationSuccess or
        // requestLocationFailed for code 1.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @PermissionGrant(REQUECT_CODE_LOCATION)
    public void requestLocationSuccess() {
        // Location reports, and with them the first recentre and query, begin only from here or
        // from onRestart.
        mLocationClient.start();
    }


    @PermissionDenied(REQUECT_CODE_LOCATION)
    public void requestLocationFailed() {
        //请求失败
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops reports while the screen is hidden; onRestart starts them again if the permission
        // is held.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Location stopped in onStop starts again where it was granted.
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        }
    }

    /**
     * Nothing in this class requests a forward geocode, so this callback has no work.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Every reverseGeoCode call ends here: the city goes to the application object, the
        // geocoded position becomes the panel's centre, and the parking query runs there with the
        // current type filter. Failed or null results change nothing.
        if (reverseGeoCodeResult != null) {
            if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                mContext.setLocationCity(reverseGeoCodeResult.getAddressDetail().city);
                LatLng destLatLng = reverseGeoCodeResult.getLocation(); //获取反向地理编码结果
                isFirstLocate = false;
                mMoveToLatLng = destLatLng;
                if (reverseGeoCodeResult != null && destLatLng != null) {
                    queryParkingInfoList(destLatLng.latitude, destLatLng.longitude, parkingTypeSelect);
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the detail card, puts the selected marker's unselected icon
        // back and shows the list panel again, unless the last query found nothing.
        mRlayoutParkingItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0 && mLastBeforeIndex >= 0) {
            mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
        }
        if (!isQueryDataNull) {
            mScrollDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }



    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Set when the camera starts moving; while it is set, MyLocationListener does not
        // recentre, until onResume or the relocation button clears it.
        isMapStatusChange = true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        T.showShort(mContext, "");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // After each move settles, the card is hidden and the selection icon restored. A reverse
        // geocode, and through it a new query, then runs on the first settle or when the centre
        // moved at least 300 m. Distance is measured from the previous settle, not from the last
        // queried centre, so two 200 m pans in the same direction each stay under 300 m and start
        // nothing.
        mRlayoutParkingItem.setVisibility(View.GONE);
        if (mMarkerList != null && mMarkerList.size() > 0 && mLastBeforeIndex >= 0) {
            mMarkerList.get(mLastBeforeIndex).setIcon(mLastBitmapDescriptor);
        }
        double currentRadius = 300;
        if (mLastCenterLatLng == null) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
        if (mLastCenterLatLng != null && Double.compare(DistanceUtil.getDistance(mapStatus.target, mLastCenterLatLng), currentRadius) >= 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
        mLastCenterLatLng = mapStatus.target;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker title is its index in mParkingList; the card opens for that entry and the
        // list panel hides. With an empty list the tap does nothing here.
        if (!ListUtils.isEmpty(mParkingList)) {
            mRlayoutParkingItem.setVisibility(View.VISIBLE);
            showParkingDetail(Integer.valueOf(marker.getTitle()));
            mSelectPosition = Integer.valueOf(marker.getTitle());
            mScrollDown.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Fills the detail card from entry position, then marks its marker as selected. A range or
     * seat count that is not a number throws NumberFormatException out of this method.
     */
    private void showParkingDetail(int position) {
        if (mParkingList.get(position) != null) {
            
            mTvParkingName.setText(mParkingList.get(position).getParkName());
            mTvParkingDesc.setText(mParkingList.get(position).getFareRuleDesc().replace("\n", ""));
            mTvParkingLeft.setText(mParkingList.get(position).getCarseatLeft());
            mTvParkingAll.setText("/共" + mParkingList.get(position).getCarseatSum() + "车位");
            // Range text is truncated toward zero, so "850.7" becomes 850.
            Double aDouble = Double.valueOf(mParkingList.get(position).getRang());
            int distanceInt = new Double(aDouble).intValue();

            // 先隐藏上一个车场的标签
            mTvRoadTip.setVisibility(View.GONE);
            mTvIndoorTip.setVisibility(View.GONE);
            mTvChargeTip.setVisibility(View.GONE);
            mTvWithholdingTip.setVisibility(View.GONE);
            mTvMonthcardTip.setVisibility(View.GONE);
            mTvRentTip.setVisibility(View.GONE);

            // Only "01" and "02" show a type tag; any other value leaves both tags hidden.
            if (mParkingList.get(position).getType().equals("01")) {
                mTvRoadTip.setVisibility(View.VISIBLE);
            } else if (mParkingList.get(position).getType().equals("02")) {
                mTvIndoorTip.setVisibility(View.VISIBLE);
            }

            // The charging, withholding, monthly card and rental tags show only when the matching
            // flag is "1" or true.
            if (mParkingList.get(position).getIfelec().equals("1")) {
                mTvChargeTip.setVisibility(View.VISIBLE);
            }

            if (mParkingList.get(position).isSupportHold()) {
                mTvWithholdingTip.setVisibility(View.VISIBLE);
            }

            if (mParkingList.get(position).getIfsupportmonth().equals("1")) {
                mTvMonthcardTip.setVisibility(View.VISIBLE);
            }

            if (mParkingList.get(position).getIfsuportrent().equals("1")) {
                mTvRentTip.setVisibility(View.VISIBLE);
            }

            // Distances of 1100 m or more show one decimal in km (1534 becomes 1.534 before
            // formatting), 1000 to 1099 show "1km", and anything lower shows whole metres, such as
            // "850m".
            if (distanceInt >= 1100) {
                mTvParkingDistance.setText(DecimalFormatUtils.changeOneDecimalPoint(Double.valueOf(distanceInt / 1000.0)) + "km");
            } else if (distanceInt >= 1000 && distanceInt < 1100) {
                mTvParkingDistance.setText("1km");
            } else {
                mTvParkingDistance.setText(distanceInt + "m");
            }
            // The recommend tag is set both ways here, unlike the tags hidden above.
            if (StringUtils.isEquals(mParkingList.get(position).getIsRecommend(), "1")) {
                mTvRecommendTip.setVisibility(View.VISIBLE);
            } else {
                mTvRecommendTip.setVisibility(View.GONE);
            }

            // Lots with free seats get the dark text colour; a count of zero or less gets the grey
            // one.
            if (Integer.parseInt(mParkingList.get(position).getCarseatLeft()) > 0) {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_333333));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_333333));
            } else {
                mTvLeftParkingCompany.setTextColor(getResources().getColor(R.color.cl_999999));
                mTvParkingLeft.setTextColor(getResources().getColor(R.color.cl_999999));
            }
            switchDynicMarkerDisplay(position);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_list:
                this.finish();
                break;
            case R.id.imgview_parking_navigation:
                // Navigation goes to the lot chosen by the last list or marker tap, using its
                // stored latitude, longitude and address.
                showNavigationSheetDialog(mParkingList.get(mSelectPosition).getParkLatitude(), mParkingList.get(mSelectPosition).getParkLongtitude(), mParkingList.get(mSelectPosition).getParkAddre());
                break;
            case R.id.iv_back:
                this.finish();
                break;
            //电车tab切换
            case R.id.rl_charge:
                // Toggles the charging filter between "0" (no charging filter) and "1" (charging
                // lots only) and updates the tab. It then queries again around the device position
                // rather than the map centre, and nothing is queried before the first location
                // report sets mCurrntLocation.
                if (StringUtils.isEquals(chargingTypeSelect, "0")) {
                    chargingTypeSelect = "1";
                } else {
                    chargingTypeSelect = "0";
                }
                showChargingTypeSelected(chargingTypeSelect);
                if (StringUtils.isEquals(parkingTypeSelect, "01")) {
                    if (mCurrntLocation != null) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "01");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "02")) {
                    if (mCurrntLocation != null) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "02");
                    }
                } else if (StringUtils.isEquals(parkingTypeSelect, "")) {
                    if (mCurrntLocation != null) {
                        queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude, "");
                    }
                }
                break;
            case R.id.rl_relocation:
                // Relocation jumps back to the latest device position at zoomNum and geocodes it.
                // Setting mLastCenterLatLng to the same point means the settle after this
                // animation is 0 m away and does not start a second geocode.
                if (baiduLatLng != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                    mLastCenterLatLng = baiduLatLng;
                    isFirstLocate = true;
                    isMapStatusChange = false;
                } else {
                    // With no position yet, a client is created and registered only if none
                    // exists; it is not started here.
                    if (mLocationClient == null) {
                        mLocationClient = new LocationClient(mContext);
                        mLocationClient.registerLocationListener(mMyLocListener);
                    }
                }
                break;
            case R.id.rlayout_parking_item:
                startDetailActivity();
                break;
            case R.id.rlayout_query_data_result:
                // Tapping the result summary opens the list panel.
                mScrollDown.setToOpen();
                break;
            case R.id.tv_parking_search:
                // The card is hidden before search; the chosen place comes back through
                // onActivityResult.
                mRlayoutParkingItem.setVisibility(View.GONE);
                Intent intent = new Intent(this, SearchParkingActivity.class);
                startActivityForResult(intent,CODE_RESULT_FOR_PARKING_SEARCH);
                break;
            default:
                break;
        }
    }

    /**
     * "1" shows the charging tab in its highlight colour with the active icon, and "0" restores
     * the default colour and plain icon; any other value changes nothing.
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
     * 导航弹框
     */
    void showNavigationSheetDialog(Double endLat, Double endLng,String endAddr) {
        // Builds the navigation popup for a destination; the start is the position and address
        // that MyLocationListener last stored in the application object.
        navPop = new NavigationPopupWindow(this);
        endBean = new LatLonPointBean(endLat, endLng);
        //获取当前位置
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = endAddr;
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                // Baidu Map gets the stored Baidu coordinates unchanged, while Gaode gets both
                // ends passed through MapDecryptUtil.bd_decrypt first.
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;
                    case R.id.tv_open_baidu_navigation:
                        // Each option checks that the map app's package is installed, and shows a
                        // toast instead when it is not.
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
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches change nothing; only RESULT_OK with the search request code moves the
        // map.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_RESULT_FOR_PARKING_SEARCH:
                    try {
                        EventBus.getDefault().post(new SurroundTabGoneEvent(true));
                        // Coordinates missing from the result default to 0. A null result intent
                        // throws here, after the event has been posted, and the catch leaves the
                        // map and list unchanged.
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longtitude = data.getDoubleExtra("longtitude", 0);
                        // Clearing isFirstLocate stops the next location report from pulling the
                        // map back to the device, and mMoveToLatLng makes later panel open and
                        // exit animations centre on the searched place.
                        isFirstLocate = false;
                        mMoveToLatLng = new LatLng(latitude, longtitude);
                        upDateMapStatu(latitude, longtitude);
                        // Exiting the panel shows the whole map; the query then runs around the
                        // searched point with the current type filter.
                        mScrollDown.scrollToExit();
                        queryParkingInfoList(latitude, longtitude, parkingTypeSelect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Moves the camera at once, without animation, to the point at zoomNum; used for the intent
     * position and for search results.
     */
    private void upDateMapStatu(double latitude, double longtitude) {
        LatLng cenpt = new LatLng(latitude,longtitude);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(zoomNum)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Sends the nearby-parking request for the given point and type. The callbacks run off the UI
     * thread, so every view and list change is posted with runOnUiThread. Any exception while
     * building the request, including mCurrntLocation still being null before the first location
     * report, lands in the outer catch, and then no request is sent.
     */
    private void queryParkingInfoList(double latitude, double longtitude, final String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            // Both points are sent as "longitude,latitude", for example "120.15,30.28", and the
            // response's gps field is read back in the same order.
            jsonObject.put("gps", longtitude + "," + latitude);
            jsonObject.put("usergps", mCurrntLocation.longitude + "," + mCurrntLocation.latitude);
            // A fixed search radius "3000" and sort "00" go with each request; type is "01", "02"
            // or empty, as the caller passes it.
            jsonObject.put("range", "3000");
            jsonObject.put("type", type);
            jsonObject.put("sort", "00");
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure empties the list, shows the no-data text, hides
                            // the panel and clears the map markers, so earlier results do not stay
                            // on screen.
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
                public void onResponse(Call call, final Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-success status shows the no-data state but leaves the previous list,
                    // adapter and markers untouched.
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
                    } else {

                        // The body is read here on the callback thread; an empty body leaves
                        // everything on screen unchanged.
                        final String responseData = response.body().string();
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mParkingList.clear();
                                        // The data field and its parklist field hold JSON text
                                        // that is parsed again at each level; a missing key or
                                        // malformed value throws and falls to the catch below.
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
                                            // A gps value of "120.15,30.28" gives longitude 120.15
                                            // and latitude 30.28.
                                            parkingNewInfo.setParkLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                            parkingNewInfo.setParkLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                            parkingNewInfo.setRang(responseDataObject.getString("range"));
                                            parkingNewInfo.setCarseatSum(responseDataObject.getString("carseatsum"));
                                            parkingNewInfo.setCarseatLeft(responseDataObject.getString("carseatleft"));
                                            parkingNewInfo.setIsSupportHold(responseDataObject.getString("ifsupporthold").equals("1"));
                                            parkingNewInfo.setIsParse(responseDataObject.getString("ifparse").equals("1"));
                                            parkingNewInfo.setFareRuleId(responseDataObject.getString("fareruleid"));
                                            parkingNewInfo.setFareRuleDesc(responseDataObject.getString("fareruledesc"));
                                            parkingNewInfo.setChargeShow(responseDataObject.getString("chargeshow"));
                                            parkingNewInfo.setIsRecommend(responseDataObject.getString("isRecommend"));
                                            parkingNewInfo.setIfelec(responseDataObject.getString("ifelec"));
                                            parkingNewInfo.setIfsupportmonth(responseDataObject.getString("ifsupportmonth"));
                                            parkingNewInfo.setIfsuportrent(responseDataObject.getString("ifsuportrent"));
                                            // With charging filter "1", only lots with ifelec "1"
                                            // are kept. Otherwise, when the event set
                                            // recommended-only, only isRecommend "1" lots are
                                            // kept; otherwise every lot is kept. Entries are
                                            // appended in response order, which fixes the marker
                                            // indexes.
                                            if (StringUtils.isEquals(chargingTypeSelect, "1")) {
                                                if (StringUtils.isEquals(responseDataObject.getString("ifelec"), "1")) {
                                                    mParkingList.add(parkingNewInfo);
                                                }
                                            } else {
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
                                        if (ListUtils.isEmpty(mParkingList)) {
                                            isQueryDataNull = true;
                                            mTvNoData.setVisibility(View.VISIBLE);
                                            mRalyoutResult.setVisibility(View.GONE);
                                            mScrollDown.setVisibility(View.GONE);
                                            // The count text shows the kept entries, so 5 kept
                                            // lots read “5个”.
                                            mTvDataResult.setText("“0个”");
                                        } else {
                                            isQueryDataNull = false;
                                            mTvNoData.setVisibility(View.GONE);
                                            mRalyoutResult.setVisibility(View.VISIBLE);
                                            mScrollDown.setVisibility(View.VISIBLE);
                                            mTvDataQueryType.setText("停车场");
                                            mTvDataResult.setText("“" + mParkingList.size() + "个”");
                                        }
                                        //绘制
                                        drawParkingMarkerStateIcon(mParkingList);
                                        mListView.setAdapter(mParkingAdapter);
                                        mParkingAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mParkingList.clear();
                                        isQueryDataNull = true;
                                        mTvNoData.setVisibility(View.VISIBLE);
                                        mScrollDown.setVisibility(View.GONE);
                                        mRalyoutResult.setVisibility(View.GONE);
                                        mListView.setAdapter(mParkingAdapter);
                                        mParkingAdapter.notifyDataSetChanged();
                                        //绘制
                                        drawParkingMarkerStateIcon(mParkingList);
                                    }

                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 绘制停车场icon标记和停车场剩余车位数
     */
    private void drawParkingMarkerStateIcon(ArrayList<ParkingNewInfo> parkingList) {
        // Clears every overlay and rebuilds one marker per entry, then resets the selection state
        // to entry 0.
        L.i("TAG", "drawMarkerStateIcon" + "  parkingList.size(): " + parkingList.size());
        // clear removes all overlays from the map, so mMarkerList is emptied too, keeping its
        // indexes aligned with the new list.
        mBaiduMap.clear();

        if (!ListUtils.isEmpty(mTextMarkerList)) {
            mTextMarkerList.clear();
        }
        if (!ListUtils.isEmpty(mMarkerList)) {
            mMarkerList.clear();
        }

        addMarkers();

        // Index 0 becomes the current selection, with its unselected icon saved in
        // mLastBitmapDescriptor. The bitmap from getSelectMarker below is not set on any marker,
        // so after a redraw all markers show unselected icons until one is tapped.
        mItemPosition = 0;
        mLastBeforeIndex = 0;

        mLastBeforeIndex = mItemPosition;
        if (mMarkerList.size() > 0) {
            mLastBitmapDescriptor = mMarkerList.get(mItemPosition).getIcon();
        }
        if (mParkingList.size() > 0) {
            getSelectMarker(mItemPosition);
        }
    }

    /**
     * Renders the selected-style marker for entry index from the select layout: the image comes
     * from getMarkerDrawable with isSelect true, and the free-seat count is capped in text.
     */
    private BitmapDescriptor getSelectMarker(int index) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_map_select_marker, null);
        ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
        TextView tvCarseatleftNum = (TextView) view.findViewById(R.id.tv_carseatLeft_num);

        ivMarker.setImageDrawable(getMarkerDrawable(mParkingList.get(index), true));

        int carseatLeft = Integer.parseInt(mParkingList.get(index).getCarseatLeft());
        // Counts above 99 show "99+", so 120 reads "99+" and 42 reads "42".
        if (carseatLeft > 99) {
            tvCarseatleftNum.setText("99+");
        } else {
            tvCarseatleftNum.setText(carseatLeft + "");
        }
        BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));
        return bdMarker;
    }


    /**
     * Creates one marker per mParkingList entry in list order, each rendered from the unselected
     * layout with the image for its free-seat ratio and its free-seat count.
     */
    private void addMarkers() {
        int tempIndex = 0;
        BitmapDescriptor bdMarker;
        OverlayOptions markerOption;
        Marker temp;
        LatLng destLatLng;
        for (ParkingNewInfo parkingInfo : mParkingList) {
            parkingInfo.getCarseatLeft();
            double longtitude = Double.valueOf(parkingInfo.getParkLongtitude());
            double latitude = Double.valueOf(parkingInfo.getParkLatitude());
            destLatLng = new LatLng(latitude, longtitude);
            // 生成Marker效果
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.view_map_unselect_marker, null);
            ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
            TextView tvCarseatleftNum = (TextView) view.findViewById(R.id.tv_carseatLeft_num);
            //设置图标
            ivMarker.setImageDrawable(getMarkerDrawable(parkingInfo, false));
            int carseatLeft = Integer.parseInt(parkingInfo.getCarseatLeft());
            if (carseatLeft > 99) {
                tvCarseatleftNum.setText("99+");
            } else {
                tvCarseatleftNum.setText(carseatLeft + "");
            }
            bdMarker = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));
            // The anchor (0.5, 0.2) pins the bitmap near its top centre at the lot position. The
            // title is the list index as text, read back in onMarkerClick, and zIndex 0, 2, 4 and
            // so on draws later entries above earlier ones.
            markerOption = new MarkerOptions().anchor(0.5f, 0.2f).icon(bdMarker).draggable(false).animateType(MarkerOptions.MarkerAnimateType.grow).position(destLatLng).title(tempIndex + "").zIndex(tempIndex * 2);
            temp = (Marker) mBaiduMap.addOverlay(markerOption);
            mMarkerList.add(temp);
            tempIndex++;
        }
    }

    /**
     * 将view转位图
     */
    private Bitmap getBitmapFromView(View view) {
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs to take
        // its natural size, laid out at that size and captured through the drawing cache;
        // destroying the cache first keeps an older capture from being returned.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * 地图上显示逻辑
     */
    private Drawable getMarkerDrawable(ParkingNewInfo parkingInfo, boolean isSelect) {
        // Chooses the marker image from the free-seat ratio of left to total, from
        // MathematicsUtils.integerDivision with 2 as its last argument, and from the ifelec flag.
        // A ratio above 0.4 picks the enough image, 0.05 or less the empty image, and anything
        // between the lack image; for example 0.5 is enough, 0.03 empty and 0.2 lack.
        int leftNum = Integer.parseInt(parkingInfo.getCarseatLeft());
        int totalNum = Integer.parseInt(parkingInfo.getCarseatSum());
        double spacePercentage;
        // A total of zero or less counts as ratio 0, so such lots get the empty image and no
        // division happens.
        if (totalNum <= 0) {
            spacePercentage = 0;
        } else {
            spacePercentage = MathematicsUtils.integerDivision(leftNum, totalNum, 2);
        }
        // An ifelec value other than "0" or "1" leaves the drawable null.
        Drawable markerDrawable = null;
        //百分之40以上为有空置的停车场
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


    @Override
    public void onPause() {
        super.onPause();
        // activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each report becomes the location dot with its accuracy radius and heading, and is stored
         * in mCurrntLocation and in the application object for queries and navigation.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // 转化成百度坐标并定到我的位置
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(),
                    location.getLongitude()));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentX).latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            mCurrntLocation = baiduLatLng;
            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            mContext.setLocationRegion(location.getProvince() + location.getCity());
            // The map is recentred and geocoded only when the user has not moved it, isFirstLocate
            // is still true and the raw longitude is above 1.0. isFirstLocate is then cleared, so
            // later reports only move the dot.
            if (!isMapStatusChange && isFirstLocate && Double.compare(location.getLongitude(), 1.0) > 0) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                isFirstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(baiduLatLng).zoom(zoomNum);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Image loading options: a placeholder while loading, the merchant picture for empty or failed
     * addresses, memory and disk caching, and RGB_565 bitmaps.
     */
    private void initDisplayImageOptions() {
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_square_imgview_loading_gray).showImageForEmptyUri(R.drawable.ic_merchant_pic).showImageOnFail(R.drawable.ic_merchant_pic).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).resetViewBeforeLoading(false).build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        mMyOrientationListener.stop();
        // 退出时销毁定位
        // 关闭定位图层
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mBaiduMap.setMyLocationEnabled(false);

        if (mLastBitmapDescriptor != null) {
            mLastBitmapDescriptor.recycle();
        }
        // Pairs with the register call in initView, so no further event reaches this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passed to the panel in initScrollLayoutData; its three callbacks do nothing, so panel moves
     * are handled only by the move-action listener set in initView.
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
}
