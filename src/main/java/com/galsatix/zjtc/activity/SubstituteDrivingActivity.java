/*
 * Lets the user pick a pickup point and a destination for a substitute-driving order over a Baidu
 * map that follows the device location. initView builds the map, the location client and the
 * compass listener, then asks for fine location; once it is granted, MPermissions calls
 * requestLocationSuccess, which starts the client. Each fix updates the map's location dot and the
 * application-wide location, and the first usable fix also recenters the map and reverse-geocodes
 * it to store the city. The two address fields are filled from search screens started for a
 * result, and the order button checks both before reporting a submission.
 */
package com.galsatix.zjtc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodActivity;
import com.galsatix.zjtc.activity.surround.MyOrientationListener;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.util.MapUtils;
import com.galsatix.zjtc.util.T;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :选择代驾位置
 */
public class SubstituteDrivingActivity extends BaseJSGoodActivity implements
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener,
        View.OnClickListener {
    /**
     * Request code shared with the MPermissions annotations below; it must stay 1 to match the
     * switch in the permission proxy.
     */
    private final static int REQUECT_CODE_LOCATION = 1;
    /**
     * Request codes for the search screen; onActivityResult uses them to decide which address
     * field receives the returned name.
     */
    private static final int CODE_RESULT_FOR_CURRENT_SEARCH = 100;
    private static final int CODE_RESULT_FOR_DEST_SEARCH = 200;

    private MapView mMapView;
    private RelativeLayout mRlRelocation;
    private TextView mTvCurrentLocation;
    private TextView mTvDestLocation;
    private BaiduMap mBaiduMap;
    private GlobalApplication mContext;
    /**
     * Kept as a field so the relocate button can register it on a newly built client.
     */
    private BDLocationListener mMyLocListener = new MyLocationListener();
    private LocationClient mLocationClient;
    /**
     * Latest compass heading from the orientation listener, fed into each location fix as the
     * dot's direction.
     */
    private float mCurrentX;
    private MyOrientationListener mMyOrientationListener;
    /**
     * Last converted device position; it stays null until the first fix arrives, and the relocate
     * button checks it before recentering.
     */
    private LatLng baiduLatLng;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Cleared once the first fix is handled or a reverse geocode succeeds, and set again by the
     * relocate button.
     */
    private boolean isFirstLocate = true;// 是否进行首次定位
    private GeoCoder mSearch = null;
    /**
     * Becomes true once a map change begins, which stops fixes from recentering the map; it is
     * reset in onResume and by the relocate button.
     */
    private boolean isMapStatusChange = false;

    private List<Text> mTextMarkerList = new ArrayList<Text>();
    private List<Marker> mMarkerList = new ArrayList<Marker>();

    /**
     * 上一个位于中心的位置
     */
    private int mLastBeforeIndex = -1;
    /**
     * 上一个位于中心的位置
     */
    private LatLng mLastCenterLatLng = null;

    /**
     * Zoom used whenever the map is recentered on the device; it lies inside the 3 to 21 range set
     * in initMapViewData.
     */
    private float zoomNum = 17; // 地图默认缩放等级


    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_substitute_driving);
        mMapView = (MapView) findViewById(R.id.mapview_surround);
        mRlRelocation = (RelativeLayout) findViewById(R.id.rl_relocation);
        mTvCurrentLocation = (TextView) findViewById(R.id.tv_current_location);
        mTvDestLocation = (TextView) findViewById(R.id.tv_dest_location);
        mTvCurrentLocation.setOnClickListener(this);
        mTvDestLocation.setOnClickListener(this);
        mRlRelocation.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_place_order).setOnClickListener(this);
        // The application object serves both as the location client's context and as the store for
        // the shared location values.
        mContext = (GlobalApplication) getApplicationContext();
        // The map and the location client must exist before the permission request, because a
        // grant goes straight to mLocationClient.start().
        initMapViewData();
        MPermissions.requestPermissions(this, REQUECT_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Registered here and unregistered in onDestroy, so the subscription lasts as long as the
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化加载地图数据
     */
    private void initMapViewData() {
        //初始化地图数据
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode replies come back to onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new MyLocationListener());
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showZoomControls(false); //隐藏缩放控件
        mBaiduMap.setMaxAndMinZoomLevel(21, 3);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);  //打开GPS
        option.setCoorType("bd0911");
        // Asks for a new fix every 5000 ms, so the listener runs repeatedly rather than once;
        // setIsNeedAddress supplies the address and province/city values it reads.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);   //对定位进行具体的配置
        // 定位图层配置
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
        //初始化罗盘监听
        mMyOrientationListener = new MyOrientationListener(this);
        mMyOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mCurrentX = x;
            }
        });
        // Compass updates start right away and stop only in onDestroy.
        mMyOrientationListener.start();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Coming back to the screen lets location fixes recenter the map again until the next map
        // change.
        isMapStatusChange = false;
    }

    /**
     * 位置搜索结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is read; any other result code leaves both fields unchanged.
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            switch (requestCode) {
                case CODE_RESULT_FOR_CURRENT_SEARCH:
                    mTvCurrentLocation.setText(name);
                    break;
                case CODE_RESULT_FOR_DEST_SEARCH:
                    mTvDestLocation.setText(name);
                    break;
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result through the permission proxy to the annotated methods
        // before the base class sees it.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @PermissionGrant(REQUECT_CODE_LOCATION)
    public void requestLocationSuccess() {
        // Starts the periodic fixes that MyLocationListener receives.
        mLocationClient.start(); //请求定位
    }

    @PermissionDenied(REQUECT_CODE_LOCATION)
    public void requestLocationFailed() {
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * 停止定位，释放定位通道
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stops fixes while the screen is hidden; onRestart starts them again when permission is
        // held.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Location stopped in onStop starts again where it was granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Failed or missing lookups are ignored, which leaves the stored city unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // Stores the city globally; a successful lookup also clears isFirstLocate, so a later fix
        // will not recenter the map again.
        mContext.setLocationCity(result.getAddressDetail().city);
        result.getLocation();
        isFirstLocate = false;
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Marks the map as moved as soon as a change begins, so MyLocationListener stops
        // recentering it.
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

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_place_order:  //下单
                // An address field that still equals the prompt string counts as unchosen; the
                // pickup field is checked first, so with both unset only its message shows.
                if(mTvCurrentLocation.getText().equals("搜索目的地看看")){
                    T.showShort(mContext,"请先选择您的当前位置，再进行下单~");
                }else if(mTvDestLocation.getText().equals("搜索目的地看看")){
                    T.showShort(mContext,"请先选择您的目的地，再进行下单~");
                }else{
                    T.showShort(mContext,"订单已提交~");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_relocation:  //重新定位
                // Without any fix yet there is nowhere to recenter; this branch only makes sure a
                // client exists and then leaves the handler.
                if (baiduLatLng == null) {
                    if (mLocationClient == null) {
                        mLocationClient = new LocationClient(mContext);
                        mLocationClient.registerLocationListener(mMyLocListener);
                    }
                    return;
                } else {
                    // With a known position, this recenters at the default zoom, re-runs reverse
                    // geocoding to refresh the city, and re-arms automatic recentering.
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(baiduLatLng));
                    mLastCenterLatLng = baiduLatLng;
                    isFirstLocate = true;
                    isMapStatusChange = false;
                }
                break;
            case R.id.tv_current_location:
                //当前位置
                Intent currentIntent = new Intent(this, SearchParkingActivity.class);
                // Both fields open the same search screen; only the request code tells
                // onActivityResult which field to fill.
                startActivityForResult(currentIntent, CODE_RESULT_FOR_CURRENT_SEARCH);
                break;
            case R.id.tv_dest_location:
                //目的位置
                Intent destIntent = new Intent(this, SearchParkingActivity.class);
                startActivityForResult(destIntent, CODE_RESULT_FOR_DEST_SEARCH);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Location and compass updates stop before the map is torn down; setting mMapView to null
        // makes any late fix return early in MyLocationListener.
        super.onDestroy();
        // 退出时销毁定位
        mLocationClient.stop();
        mMyOrientationListener.stop();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mBaiduMap.setMyLocationEnabled(false);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles each periodic fix: it converts the position and shows it as the map's location dot
     * with the compass heading. It copies the values into the application's shared location fields
     * and, on the first usable fix, recenters the map.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || mMapView == null) {
                return;
            }
            // The fix is passed through MapUtils.convertAmpToBaiduLoc, and that converted point
            // feeds both the dot and the stored coordinates.
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(), location.getLongitude()));
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentX).latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            // The region is the province followed by the city, joined with no separator.
            mContext.setLocationRegion(location.getProvince() + location.getCity());

            // Recentering happens only while the map has not been moved.
            if (isMapStatusChange == false) {
                // Needs a first-locate still pending and a raw longitude above 1; for example
                // 120.15 passes, while 0.0 does not.
                if (isFirstLocate && Double.compare(location.getLongitude(), 1) > 0) {
                    // 首次定位：反查地址并移动地图到当前位置
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(baiduLatLng));
                    // Cleared at once rather than on geocode success, so the next fix five seconds
                    // later does not recenter again even if the lookup fails.
                    isFirstLocate = false;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(zoomNum);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
    }
}
