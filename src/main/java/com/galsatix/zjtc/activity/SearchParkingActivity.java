/*
 * Lets the user look up a place by typed or spoken keyword within the current city and hands the
 * chosen place back to the caller. Typed text goes through InputTextWatcher to citySearch, and the
 * map search service answers asynchronously in onGetPoiResult, which refills mParkingList. Speech
 * is parsed in mRecogListener and pushed through mHandler into the input field, so it takes the
 * same text-change path as typing. Picking a row in either list saves it as the user's newest
 * history row and calls doBack, which either posts an event or sets the activity result before
 * finishing. isVisibility switches between the history list and the result list as the input
 * empties or fills.
 */
package com.galsatix.zjtc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.welnolin.jsjklibrary.utils.L;
import com.welnolin.jsjklibrary.utils.ListUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.zjtc.adapter.CommonAdapter;
import com.galsatix.zjtc.adapter.ViewHolder;
import com.galsatix.zjtc.base.BaseActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.LocationInfo;
import com.galsatix.zjtc.bean.ParkingDetailInfo;
import com.galsatix.zjtc.util.ObjectUtils;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.util.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 搜索泊位（停车场）页面
 */
public class SearchParkingActivity extends BaseActivity implements OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {
    /**
     * Application object cast from getApplicationContext; it supplies the user id that keys
     * history rows and the city used for searches, and it stores the name of the last chosen
     * place.
     */
    private GlobalApplication mContext;

    private EditText mEtInput;
    private ImageView mIvDeleteAll;
    private ListView mLvSearchResult;
    private PoiSearch mPoiSearch;

    /**
     * Current search results; cleared and refilled on every search answer and shown by
     * mCommonAdapter.
     */
    private ArrayList<ParkingDetailInfo> mParkingList;
    private CommonAdapter<ParkingDetailInfo> mCommonAdapter;

    private ListView mLvSearchHistory;
    /**
     * Up to ten history rows loaded at start; emptied by the delete-all button.
     */
    private ArrayList<ParkingDetailInfo> mParkingHistoryList;
    private CommonAdapter<ParkingDetailInfo> mHistoryAdapter;
    private Button mBtnDeleteHistory;

    private RelativeLayout mLayoutSearchNoResult;
    /**
     * Intent extra read in initView; doBack compares it with "js" to choose between posting an
     * event and returning an activity result.
     */
    private String action;
    /**
     * 是否使用语音输入搜索
     */
    private boolean isSpeechRecognition;
    /**
     * Text gathered from recognition results; reset when speech begins and copied into the input
     * field by mHandler.
     */
    private String speechRecognitionResult = "";

    /**
     * 语音识别的容器
     */
    private BottomSheetDialog mSpeechBottomSheetDialog;
    /**
     * Created in initSpeechRecognitionData; it must exist before startSpeechRecognition, the
     * handler or the close and stop buttons use it.
     */
    private SpeechRecognizer mSpeechRecognizer;


    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        // When this extra is true, initSpeechRecognitionView opens the speech sheet and starts
        // listening right away.
        isSpeechRecognition = intent.getBooleanExtra("isSpeechRecognition", false);
        setCustomView(R.layout.activity_search_parking);
        setCustomTitleBar(R.layout.view_search_parking_titlebar);
        mContext = (GlobalApplication) getApplicationContext();
        mEtInput = (EditText) viewTitleBar.findViewById(R.id.et_search_parking);
        mLvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mBtnDeleteHistory = (Button) findViewById(R.id.tv_delete_all_history);
        mIvDeleteAll = (ImageView) findViewById(R.id.iv_del_all);
        mLayoutSearchNoResult = (RelativeLayout) findViewById(R.id.layout_search_no_result);
        mIvDeleteAll.setOnClickListener(this);
        mBtnDeleteHistory.setOnClickListener(this);
        // Every edit of the text, including text set by speech or cleared by the delete icon,
        // reaches InputTextWatcher.afterTextChanged.
        mEtInput.addTextChangedListener(new InputTextWatcher());
        mPoiSearch = PoiSearch.newInstance();
        // Search answers come back to onGetPoiResult on this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mLvSearchResult.setOnItemClickListener(this);
        // Both lists share onItemClick, which tells them apart by the parent view id.
        mLvSearchHistory.setOnItemClickListener(this);

        findViewById(R.id.iv_speech_recognition).setOnClickListener(this);

        //滑动列表时隐藏键盘
        mLvSearchHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        InputMethodManager imm = (InputMethodManager) SearchParkingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                SearchParkingActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    }

                }
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard is hidden on each move.
                return false;
            }
        });
        // Same keyboard hiding as the history list, applied to the result list.
        mLvSearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        InputMethodManager imm = (InputMethodManager) SearchParkingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                SearchParkingActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    }
                }
                return false;
            }
        });

        //输入框获取焦点
        mEtInput.requestFocus();

        // Runs last because it may show the speech sheet and start listening at once.
        initSpeechRecognitionView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mParkingList = new ArrayList<>();
        mParkingHistoryList = new ArrayList<>();

        // Loads this user's ten newest rows, newest first because ids grow with each save; a place
        // picked again is deleted and saved anew in onItemClick, so it moves to the top.
        mParkingHistoryList.addAll(DataSupport.where("userId = ?", mContext.getUserId_2())
                .order("id desc").limit(10).find(ParkingDetailInfo.class));
        // With history present the history list is shown, otherwise the empty result list; this
        // needs the views assigned in initView.
        if (!ListUtils.isEmpty(mParkingHistoryList)) {
            isVisibility(true);
        } else {
            isVisibility(false);
        }

        // Both adapters hold the list objects themselves, so changes to mParkingList or
        // mParkingHistoryList appear after notifyDataSetChanged.
        mCommonAdapter = new CommonAdapter<ParkingDetailInfo>(mContext, mParkingList, R.layout.item_search_history) {
            @Override
            public void convert(ViewHolder helper, final int position, ParkingDetailInfo item) {
                helper.setText(R.id.tv_parking_name, item.getName());
                helper.setText(R.id.tv_parking_address, item.getAddress());
            }
        };
        mLvSearchResult.setAdapter(mCommonAdapter);

        mHistoryAdapter = new CommonAdapter<ParkingDetailInfo>(mContext, mParkingHistoryList, R.layout.item_search_history) {
            @Override
            public void convert(ViewHolder helper, final int position, ParkingDetailInfo item) {
                helper.setText(R.id.tv_parking_name, item.getName());
                helper.setText(R.id.tv_parking_address, item.getAddress());
            }
        };
        mLvSearchHistory.setAdapter(mHistoryAdapter);
    }

    /**
     * 初始化语音识别控件
     */
    private void initSpeechRecognitionView() {
        View view = View.inflate(this, R.layout.sheet_parking_speech_search, null);

        SimpleDraweeView imgVoiceLine = (SimpleDraweeView) view.findViewById(R.id.img_voice_line);
        RelativeLayout rlSpeechCloseBtn = (RelativeLayout) view.findViewById(R.id.rl_speech_close_btn);
        RelativeLayout rlSpeechStopBtn = (RelativeLayout) view.findViewById(R.id.rl_speech_stop_btn);

        // Builds a res URI from the drawable's resource id so Fresco can load it and play its
        // animation automatically.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.ic_speech_search_voice_line))
                .build();

        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        imgVoiceLine.setController(draweeController);

        rlSpeechCloseBtn.setOnClickListener(this);
        rlSpeechStopBtn.setOnClickListener(this);

        mSpeechBottomSheetDialog = new BottomSheetDialog(this);
        mSpeechBottomSheetDialog.setContentView(view);

        // Creates the recognizer before the check below may start listening with it.
        initSpeechRecognitionData();

        if (isSpeechRecognition) {
            mSpeechBottomSheetDialog.show();
            startSpeechRecognition();
        }
    }

    private void initSpeechRecognitionData() {
        // 初始化识别对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitListener);

        // 语法文件
        mSpeechRecognizer.setParameter("cloud_grammar", null);
        // 主题
        mSpeechRecognizer.setParameter("subject", null);

        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");

        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter("asr_ptt", "0");
    }

    /**
     * 语音初始化
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means the recognizer did not initialise; the code is shown to the
            // user in a toast.
            if (code != 0) {
                T.showShort(mContext, "初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 语音识别监听器
     */
    private RecognizerListener mRecogListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            L.d("RecognizerListener", "监听语音变化");
        }

        @Override
        public void onBeginOfSpeech() {
            L.d("RecognizerListener", "听音开始");
            // Clears text from the previous session, because onResult appends rather than
            // replaces.
            speechRecognitionResult = "";
        }

        @Override
        public void onEndOfSpeech() {
            L.d("RecognizerListener", "听音结束");
            // Message 1 makes mHandler stop listening and close the speech sheet.
            sendRecognizerResult(1);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            try {
                // Each result is JSON whose "ws" array holds word slots, each with a "cw" array of
                // candidates whose "w" text is appended in order; for example ws
                // [{cw:[{w:"停车"}]},{cw:[{w:"场"}]}] adds "停车场". Every candidate in a slot is
                // appended, not only the first.
                JSONObject jsonObject = new JSONObject(results.getResultString());
                JSONArray wsArray = new JSONArray(jsonObject.getString("ws"));

                for (int i = 0; i < wsArray.length(); i++) {
                    JSONObject wsJsonObject = wsArray.getJSONObject(i);
                    JSONArray cwArray = new JSONArray(wsJsonObject.getString("cw"));

                    for (int j = 0; j < cwArray.length(); j++) {
                        String word = cwArray.getJSONObject(j).getString("w");
                        speechRecognitionResult += word;
                    }
                }

                // Message 0 copies the text so far into the input field, which starts a new
                // search; this happens for every result, whether or not isLast is true.
                sendRecognizerResult(0);
                L.d("RecognizerListener", "语音识别结束，识别结果为：" + speechRecognitionResult);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            L.d("RecognizerListener", "错误码" + error);
            // Closes the sheet; text already recognised stays in speechRecognitionResult and in
            // the input field.
            mSpeechBottomSheetDialog.dismiss();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Created on the activity's main thread, so handleMessage runs there and may touch views even
     * though messages are sent from worker threads.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    // An empty result leaves the current input untouched.
                    if (!StringUtils.isEmpty(speechRecognitionResult)) {
                        mEtInput.setText(speechRecognitionResult);
                        // Puts the cursor at the end of the inserted text.
                        mEtInput.setSelection(speechRecognitionResult.length());
                    }

                    break;
                }
                case 1: {
                    mSpeechRecognizer.stopListening();
                    mSpeechBottomSheetDialog.dismiss();

                    break;
                }
            }
        }
    };

    private void startSpeechRecognition() {
        // Results and speech events arrive at mRecogListener.
        mSpeechRecognizer.startListening(mRecogListener);
    }

    /**
     * Starts a new thread for each call only to post msgType (0 shows the text, 1 stops and
     * closes) to mHandler, which handles it on the main thread.
     */
    private void sendRecognizerResult(final int msgType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = msgType;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_del_all:
                // Clearing the text makes afterTextChanged show the history list and hide this
                // icon.
                mEtInput.setText("");
                mLayoutSearchNoResult.setVisibility(View.GONE);
                break;

            case R.id.iv_speech_recognition:
                // Same start sequence as the automatic one in initSpeechRecognitionView.
                mSpeechBottomSheetDialog.show();
                startSpeechRecognition();

                break;

            // The close and stop buttons both stop listening and dismiss the sheet; only the order
            // differs.
            case R.id.rl_speech_close_btn:
                mSpeechBottomSheetDialog.dismiss();
                mSpeechRecognizer.stopListening();
                break;

            case R.id.rl_speech_stop_btn:
                mSpeechRecognizer.stopListening();
                mSpeechBottomSheetDialog.dismiss();
                break;

            case R.id.tv_delete_all_history:
                // Removes this user's stored rows, then empties the in-memory list so the history
                // view matches.
                DataSupport.deleteAll(ParkingDetailInfo.class, "userId = ?", mContext.getUserId_2());
                mParkingHistoryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of places matching data within the city stored in mContext; the answer
     * arrives later in onGetPoiResult. Any exception while building or sending the request is
     * printed and dropped, so no answer follows.
     */
    private void citySearch(int page, String data, int pageCapacity) {
        try {
            PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
            citySearchOption.city(mContext.getLocationCity()); // 搜索城市（仅限本城市搜索）
            citySearchOption.keyword(data); // 关键字
            citySearchOption.pageCapacity(pageCapacity); // 每页条数
            citySearchOption.pageNum(page); // 分页编号

            mPoiSearch.searchInCity(citySearchOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Old results are removed first, so a failed search leaves the list empty rather than
        // stale.
        if (mParkingList != null) {
            mParkingList.clear();
            mCommonAdapter.notifyDataSetChanged();
        }

        // Any error shows the no-result layout and leaves the list visibility as it was.
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            mLayoutSearchNoResult.setVisibility(View.VISIBLE);
        } else {
            // A successful answer switches to the result list even when it holds no places.
            isVisibility(false);

            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                mLayoutSearchNoResult.setVisibility(View.GONE);

                List<PoiInfo> mPoiInfos = poiResult.getAllPoi();
                for (int i = 0; i < mPoiInfos.size(); i++) {
                    // An exception while converting one place, for instance one without a
                    // location, skips only that place.
                    try {
                        ParkingDetailInfo parkingDetailInfo = new ParkingDetailInfo();
                        parkingDetailInfo.setName(ObjectUtils.nullStrToEmpty(mPoiInfos.get(i).name));
                        parkingDetailInfo.setAddress(ObjectUtils.nullStrToEmpty(mPoiInfos.get(i).address));
                        parkingDetailInfo.setLatitude(ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.latitude));
                        parkingDetailInfo.setLongtitude(ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.longitude));
                        // The key is both coordinates, e.g. "22.5,114.0". Lookups and deletions
                        // elsewhere in this class go by this key and the user.
                        parkingDetailInfo.setSearchmark(ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.latitude)
                                + "," + ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.longitude));
                        mParkingList.add(parkingDetailInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If every place failed to convert, the no-result layout is shown.
                if (ListUtils.isEmpty(mParkingList)) {
                    mLayoutSearchNoResult.setVisibility(View.VISIBLE);
                }

                mCommonAdapter.notifyDataSetChanged();
            } else {
                mLayoutSearchNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh object receives the chosen row's fields plus the current user id and is saved as
        // a new history row; the list item itself is what doBack receives.
        ParkingDetailInfo parkingDetailInfo = new ParkingDetailInfo();
        if (parent.getId() == R.id.lv_search_result && !ListUtils.isEmpty(mParkingList)) {
            parkingDetailInfo.setAddress(mParkingList.get(position).getAddress());
            parkingDetailInfo.setName(mParkingList.get(position).getName());
            parkingDetailInfo.setLongtitude(mParkingList.get(position).getLongtitude());
            parkingDetailInfo.setLatitude(mParkingList.get(position).getLatitude());
            parkingDetailInfo.setSearchmark(mParkingList.get(position).getSearchmark());
            parkingDetailInfo.setUserId(mContext.getUserId_2());

            //更新历史记录
            for (ParkingDetailInfo Info : mParkingHistoryList) {
                // If the chosen key is already among the loaded history rows, every row of this
                // user with that key is deleted before the save, so the place is stored once and,
                // with the newest id, comes first next time.
                if (StringUtils.isEquals(Info.getSearchmark(), parkingDetailInfo.getSearchmark())) {
                    DataSupport.deleteAll(ParkingDetailInfo.class, "searchmark = ? and userId = ?", parkingDetailInfo.getSearchmark(), mContext.getUserId_2());
                }
            }
            parkingDetailInfo.save();

            doBack(mParkingList.get(position));

        } else if (parent.getId() == R.id.lv_search_history && !ListUtils.isEmpty(mParkingHistoryList)) {
            // A history row is copied and saved again the same way, which moves it to the top of
            // the stored history.
            parkingDetailInfo.setAddress(mParkingHistoryList.get(position).getAddress());
            parkingDetailInfo.setName(mParkingHistoryList.get(position).getName());
            parkingDetailInfo.setLongtitude(mParkingHistoryList.get(position).getLongtitude());
            parkingDetailInfo.setLatitude(mParkingHistoryList.get(position).getLatitude());
            parkingDetailInfo.setSearchmark(mParkingHistoryList.get(position).getSearchmark());
            parkingDetailInfo.setUserId(mContext.getUserId_2());

            //更新历史记录
            for (ParkingDetailInfo Info : mParkingHistoryList) {
                if (StringUtils.isEquals(Info.getSearchmark(), parkingDetailInfo.getSearchmark())) {
                    DataSupport.deleteAll(ParkingDetailInfo.class, "searchmark = ? and userId = ?", parkingDetailInfo.getSearchmark(), mContext.getUserId_2());
                }
            }
            parkingDetailInfo.save();

            doBack(mParkingHistoryList.get(position));
        }
    }

    /**
     * Hands the chosen place back and closes the page; the place name is also stored in mContext
     * as the search location address.
     */
    protected void doBack(ParkingDetailInfo parkingDetailInfo) {
        double lng = parkingDetailInfo.getLongtitude();
        double lat = parkingDetailInfo.getLatitude();
        String name = parkingDetailInfo.getName();
        String address = parkingDetailInfo.getAddress();

        //更新搜索地址
        mContext.setSerachLocationAddress(name);

        // With action "js" the place is posted on the event bus as a LocationInfo of type 14
        // holding coordinates, name and address; otherwise the same values go into the activity
        // result under the extras latitude, longtitude, name and address.
        if (StringUtils.isEquals(action, "js")) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setType(14);

            LocationInfo.Data data = locationInfo.new Data();
            data.setLatitude(lat);
            data.setLongitude(lng);
            data.setAddress(address);
            data.setName(name);
            locationInfo.setData(data);
            EventBus.getDefault().post(locationInfo);

        } else {
            Intent intent = new Intent(this, HomepageFragmentActivity.class);
            intent.putExtra("latitude", lat);
            intent.putExtra("longtitude", lng);
            intent.putExtra("name", name);
            intent.putExtra("address", address);

            setResult(RESULT_OK, intent);
        }

        // Runs after both branches, so the page closes whichever way the place was returned.
        finish();
    }

    //控制历史搜索记录的显示和隐藏
    private void isVisibility(boolean isShow) {
        // true shows the history list and its delete button and hides the results; false does the
        // reverse.
        if (isShow) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.GONE);
            mBtnDeleteHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.VISIBLE);
            mBtnDeleteHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the search object on back; onDestroy releases it as well.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

        // Stops any session in progress before releasing the recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
            mSpeechRecognizer.destroy();
        }
    }

    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String searchData = s.toString();
            // Each non-empty edit requests page 0 with ten places, so every keystroke sends a new
            // search and each arriving answer replaces the list in onGetPoiResult.
            if (searchData.length() > 0) {
                citySearch(0, searchData, 10);
                isVisibility(false);
                mIvDeleteAll.setVisibility(View.VISIBLE);
            } else {
                // Empty text shows the history list again and hides the clear icon.
                isVisibility(true);
                mIvDeleteAll.setVisibility(View.GONE);
            }
        }
    }
}
