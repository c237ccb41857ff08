/*
 * Lists parking lots near a coordinate pair and hands the one the user taps back to the rest of
 * the app. On start, initData reads the intent's searchType and queries around either the device
 * location or the coordinates stored on the application object. Tapping the search bar opens
 * SearchParkingActivity, and its result starts a fresh query around the chosen point. The HTTP
 * callback reads the body off the UI thread, then rebuilds mRoadsList on the UI thread, which is
 * the same list the adapter displays. Tapping a row saves its coordinates on the application
 * object, posts a RoadsBackEvent through EventBus and finishes.
 */
package com.galsatix.zjtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.jsjklibrary.utils.ListUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.adapter.CommonAdapter;
import com.galsatix.zjtc.adapter.ViewHolder;
import com.galsatix.zjtc.base.BaseActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.RoadsDetailInfo;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.RoadsBackEvent;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOpenRoadsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private RelativeLayout mLayoutBack;
    private RelativeLayout mRlayoutRoadsSearch;
    private ListView mLvRoadsSearchResult;
    private TextView mTvRoadsNum;
    private RelativeLayout mLayoutSearchNoResult;
    private TextView mTvReturnCurrentPosition;
    private CommonAdapter<RoadsDetailInfo> mCommonAdapter;
    /**
     * Backing list shared with mCommonAdapter by reference, so clearing or adding here and then
     * calling notifyDataSetChanged is how the list view is refreshed.
     */
    private ArrayList<RoadsDetailInfo> mRoadsList;
    private String action;
    private String searchType;
    /**
     * Application object holding two shared coordinate pairs: the device location and the last
     * picked parking lot, read by the searchType cases and written by onItemClick.
     */
    private GlobalApplication mContext;

    /**
     * Request code tying startActivityForResult in onClick to the matching branch in
     * onActivityResult.
     */
    private static final int CODE_RESULT_FOR_SEARCH = 12;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_search_open_rodes);
        setCustomTitleBar(R.layout.view_search_open_roads_titlebar);
        mRlayoutRoadsSearch = (RelativeLayout) findViewById(R.id.rl_roads_search);
        mLvRoadsSearchResult = (ListView) findViewById(R.id.lv_roads_search_result);
        mLayoutSearchNoResult = (RelativeLayout) findViewById(R.id.layout_search_no_result);
        mTvReturnCurrentPosition = (TextView) findViewById(R.id.tv_return_current_position);
        mLayoutBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvRoadsNum = (TextView) findViewById(R.id.tv_roads_num);

        // Every clickable view routes to this activity's onClick, which dispatches by view id; row
        // taps go to onItemClick instead.
        mLayoutBack.setOnClickListener(this);
        mLvRoadsSearchResult.setOnItemClickListener(this);
        mTvReturnCurrentPosition.setOnClickListener(this);
        mRlayoutRoadsSearch.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        searchType = intent.getStringExtra("searchType");
        mContext = (GlobalApplication) getApplicationContext();
        mRoadsList = new ArrayList<RoadsDetailInfo>();
        mCommonAdapter = new CommonAdapter<RoadsDetailInfo>(mContext,mRoadsList,R.layout.view_search_roads_list_item) {

            @Override
            public void convert(ViewHolder helper, int position, RoadsDetailInfo roadsItem) {
                helper.setText(R.id.tv_roads_name, roadsItem.getName());
            }
        };
        mLvRoadsSearchResult.setAdapter(mCommonAdapter);
        if (mContext != null) {
            // The intent must carry searchType, because a switch on a null String throws. Any
            // value other than the two cases starts no query, and the list stays empty until the
            // user searches.
            switch (searchType) {
                case "00":
                    //搜索附近车场
                    queryParkingList(mContext.getLocationLatitude(),mContext.getLocationLongtitude());
                    break;
                case "01":
                    //地图页面搜索附近车场
                    queryParkingList(mContext.getRoadsLatitude(), mContext.getRoadsLongtitude());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_roads_search:
                Intent intent = new Intent();
                intent.setClass(this, SearchParkingActivity.class);
                // The picked point comes back through onActivityResult under
                // CODE_RESULT_FOR_SEARCH.
                startActivityForResult(intent, CODE_RESULT_FOR_SEARCH);
                break;

            case R.id.tv_return_current_position:
                if (mContext != null) {
                    queryParkingList(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
                }
                // Hidden again because the list now shows the device's own surroundings.
                // onActivityResult shows it after a search elsewhere.
                mTvReturnCurrentPosition.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * 根据经纬度搜索停车场列表
     */
    private void queryParkingList(double latitude, double longitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Longitude comes first. For example, latitude 30.2 and longitude 120.1 give
            // "120.1,30.2", the same order used to parse each result's gps below.
            jsonObject.put("gps", longitude + "," + latitude);
            jsonObject.put("range", "3000");
            jsonObject.put("type", "01");
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {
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
                    // The body is closed before throwing, so the callback ends without touching
                    // the list.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body is read fully here on the network thread, and only the resulting
                    // string is handed to the UI thread for parsing.
                    final String responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Clearing happens on the UI thread, inside the runnable, so
                                    // the adapter never sees the list change from another thread.
                                    mRoadsList.clear();
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    // The response nests the array as data.parklist, each level
                                    // read as a string and parsed again.
                                    String responseDataStr = jsonObject.getString("data");
                                    JSONObject dataObject = new JSONObject(responseDataStr);
                                    String parkListStr = dataObject.getString("parklist");
                                    JSONArray responseDataArray = new JSONArray(parkListStr);
                                    Integer roadsNum = 0;
                                    for (int i = 0; i < responseDataArray.length(); i++) {
                                        RoadsDetailInfo roadsInfo = new RoadsDetailInfo();
                                        JSONObject responseDataObject = responseDataArray.getJSONObject(i);
                                        roadsInfo.setParkelecid(responseDataObject.getString("parkelecid"));
                                        roadsInfo.setCarrieroperator(responseDataObject.getString("carrieroperator"));
                                        roadsInfo.setName(responseDataObject.getString("name"));
                                        roadsInfo.setAddress(responseDataObject.getString("adr"));
                                        // Splitting "120.1,30.2" gives longitude 120.1 at index 0
                                        // and latitude 30.2 at index 1.
                                        roadsInfo.setLongtitude(Double.valueOf(responseDataObject.getString("gps").split(",")[0]));
                                        roadsInfo.setLatitude(Double.valueOf(responseDataObject.getString("gps").split(",")[1]));
                                        // Only entries whose ifsupportmonth is exactly "1" are
                                        // kept. With five entries of which two have "1", the list
                                        // holds two rows and the label reads 共2个结果.
                                        Boolean ifsupportmonth = responseDataObject.getString("ifsupportmonth").equals("1");
                                        if (ifsupportmonth) {
                                            mRoadsList.add(roadsInfo);
                                            // Counts only kept rows, so roadsNum always equals
                                            // mRoadsList.size() after the loop.
                                            roadsNum++ ;
                                        }
                                    }
                                    mTvRoadsNum.setText("共" + roadsNum + "个结果");
                                    mCommonAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // The list was cleared or cut short: show and count what is left.
                                    mTvRoadsNum.setText("共" + mRoadsList.size() + "个结果");
                                    mCommonAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mRoadsList directly because the adapter renders that same list in
        // order.
        if (!ListUtils.isEmpty(mRoadsList)) {
            if (mContext != null) {
                // Storing the coordinates here is what the "01" search type later reads back
                // through getRoadsLatitude and getRoadsLongtitude.
                mContext.setRoadsLatitude(mRoadsList.get(position).getLatitude());
                mContext.setRoadsLongtitude(mRoadsList.get(position).getLongtitude());
            }
            doBack(mRoadsList.get(position));
        }
    }

    /**
     * Only the id, name and carrier operator travel in the event. Address and coordinates are not
     * copied, and the coordinates reach other screens only through the application object.
     */
    protected void doBack(final RoadsDetailInfo roadsInfo) {
        String parkelecid = roadsInfo.getParkelecid();
        String name = roadsInfo.getName();
        String carrieroperator = roadsInfo.getCarrieroperator();
        RoadsBackEvent roadsBackEvent = new RoadsBackEvent();
        roadsBackEvent.setType(17);
        // Data is an inner class, so it has to be created through the event instance.
        RoadsBackEvent.Data data = roadsBackEvent.new Data();
        data.setParkelecid(parkelecid);
        data.setName(name);
        data.setCarrieroperator(carrieroperator);
        roadsBackEvent.setData(data);
        // Posting happens before finish, so EventBus subscribers receive the choice while this
        // screen closes.
        EventBus.getDefault().post(roadsBackEvent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search returns without a new query and keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case CODE_RESULT_FOR_SEARCH:
                    // A missing extra falls back to 0.0, and the query is still sent with that
                    // value.
                    double latitude = data.getDoubleExtra("latitude", 0.0D);
                    double longtitude = data.getDoubleExtra("longtitude", 0.0D);
                    queryParkingList(latitude, longtitude);
                    // Offers a way back to results around the device location, handled by the
                    // tv_return_current_position branch in onClick.
                    mTvReturnCurrentPosition.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only delegates to the base class, and nothing this activity creates is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
