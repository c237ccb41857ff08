/*
 * Shows the user's account summary on a home-page tab and opens in-app web pages when its rows are
 * tapped. When the fragment resumes or becomes visible, initSwitchView first hides feature rows
 * according to configuration switches. For a logged-in user, two background requests then fetch
 * the account summary and a customer-service reply flag, and their results are posted back to the
 * UI thread. A successful summary is shown by updateUserCenterInfo and cached in the
 * GlobalApplication instance, which clearUserInfo reads to show placeholders or the last cached
 * values. onClick maps each row to a web address, sends logged-out users to the login page for
 * rows that need an account, and otherwise opens WebViewActivity with the chosen address.
 */
package com.galsatix.zjtc.activity.userinfo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.jsjklibrary.activity.BaseJSJKFragment;
import com.welnolin.jsjklibrary.utils.JSUtils;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.UserPageInfo;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.http.HttpUtils;
import com.galsatix.zjtc.util.ConfigurationFileUtils;
import com.galsatix.zjtc.util.StringUtils;
import com.galsatix.zjtc.view.SharePopupWindow;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserPageFragment extends BaseJSJKFragment {
    /**
     * Login prompt row. It is shown when logged out or when no phone number is cached, and hidden
     * as soon as a logged-in refresh starts.
     */
    private RelativeLayout      mRlUserNoLogin;
    private TextView            mTvUserTel, mTvBalance, mTvCouponCount, mTvIntegralCount,
                                mTvUnreadMsgCount, mTvPleaseSetName, mTvNickName;
    private GlobalApplication   mContext;
    /**
     * Holds the latest parsed summary. It is replaced on every successful fetch and read only by
     * updateUserCenterInfo, which assumes it is non-null.
     */
    private UserPageInfo        mUserPageInfo;
    /**
     * The first four rows are hidden by initSwitchView when their feature switch is off.
     * mRlServiceReplyDot is the new-reply marker and is set only by queryServiceReplyInfo.
     */
    private RelativeLayout      mRlBankCard, mRlChargeRecord, mRlRentCar, mRlEleInvoice,
                                mRlServiceReplyDot;
    private TextView            mTvNoLoginPrompty;
    private ImageView           mImgUserLoginState;
    /**
     * Kept across taps so the invite row can dismiss an open share popup instead of opening
     * another one.
     */
    private SharePopupWindow    mSharePopWindow;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any findContentViewById call, because each lookup searches
        // the inflated content. The fields filled here are used by every later method, which
        // assumes initView has already run.
        setCustomView(R.layout.activity_user_homepage);
        mTvBalance = (TextView) findContentViewById(R.id.tv_balance);
        mTvCouponCount = (TextView) findContentViewById(R.id.tv_coupon_count);
        mTvIntegralCount = (TextView) findContentViewById(R.id.tv_integral_count);
        mTvPleaseSetName = (TextView) findContentViewById(R.id.tv_please_set_name);
        mTvNickName = (TextView) findContentViewById(R.id.tv_user_name);
        mTvUnreadMsgCount = (TextView) findContentViewById(R.id.tv_unread_msg_count);
        mTvUserTel = (TextView) findContentViewById(R.id.tv_user_tel);
        mRlUserNoLogin = (RelativeLayout) findContentViewById(R.id.rl_user_is_no_login);
        mRlBankCard = (RelativeLayout) findContentViewById(R.id.rlayout_bank_card);
        mRlChargeRecord = (RelativeLayout) findContentViewById(R.id.rlayout_charge_record);
        mRlRentCar = (RelativeLayout) findContentViewById(R.id.rlayout_my_rent_car);
        mRlEleInvoice = (RelativeLayout) findContentViewById(R.id.rlayout_ele_invoice);
        mRlServiceReplyDot = (RelativeLayout) findContentViewById(R.id.rl_service_reply_dot);
        // Every clickable row registers this fragment as its listener, so all taps arrive in
        // onClick and are told apart there by view id. A row added to the layout needs both a
        // listener here and a case there.
        mRlUserNoLogin.setOnClickListener(this);
        findContentViewById(R.id.rl_complete_info).setOnClickListener(this);
        findContentViewById(R.id.rlayout_user_setting).setOnClickListener(this);
        findContentViewById(R.id.rlayout_balance).setOnClickListener(this);
        findContentViewById(R.id.rlayout_coupon).setOnClickListener(this);
        findContentViewById(R.id.rlayout_integral).setOnClickListener(this);
        findContentViewById(R.id.img_user_msg).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_bill).setOnClickListener(this);
        mRlBankCard.setOnClickListener(this);
        findContentViewById(R.id.rlayout_parking_record).setOnClickListener(this);
        mRlChargeRecord.setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_cars).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_month_card).setOnClickListener(this);
        mRlRentCar.setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_collection).setOnClickListener(this);
        mRlEleInvoice.setOnClickListener(this);
        findContentViewById(R.id.rlayout_order_complaint_list).setOnClickListener(this);
        findContentViewById(R.id.rlayout_suggest).setOnClickListener(this);
        findContentViewById(R.id.rlayout_reservation_record).setOnClickListener(this);
        findContentViewById(R.id.rlayout_app_invited).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Caches the application object, which holds the login state, client id, token and the
        // last fetched account values. This must run before onResume or setUserVisibleHint
        // dereference mContext.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
    }

    /**
     * Shows or hides four feature rows, each according to the configuration switch looked up by
     * its key. A row set to GONE keeps its click listener but cannot receive taps while hidden.
     */
    private void initSwitchView() {
        // 判断是否开启银行卡
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10011")) {
            mRlBankCard.setVisibility(View.VISIBLE);
        } else {
            mRlBankCard.setVisibility(View.GONE);
        }

        // 判断是否开启充电记录（充电包月）
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10009")) {
            mRlChargeRecord.setVisibility(View.VISIBLE);
        } else {
            mRlChargeRecord.setVisibility(View.GONE);
        }

        // 判断是否开启租车
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10013")) {
            mRlRentCar.setVisibility(View.VISIBLE);
        } else {
            mRlRentCar.setVisibility(View.GONE);
        }

        // 判断是否开启电子发票
        if (ConfigurationFileUtils.judgeSwitchStatus(mContext, "10012")) {
            mRlEleInvoice.setVisibility(View.VISIBLE);
        } else {
            mRlEleInvoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches are re-read on every resume so the rows follow the current configuration.
        // Logged-in users then get a fresh fetch, while logged-out users get placeholders from
        // clearUserInfo.
        initSwitchView();
        if (mContext.isLogin()) {
            // The login row is hidden before the requests return. clearUserInfo can show it again
            // if the fetch fails and no phone number is cached.
            mRlUserNoLogin.setVisibility(View.GONE);
            queryUserCenterInfo();
            queryServiceReplyInfo();
        } else {
            clearUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Repeats the refresh from onResume when the host marks this fragment visible, so
        // returning to the tab reloads the summary. A false hint changes nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mContext.isLogin()) {
                queryUserCenterInfo();
                queryServiceReplyInfo();
                mRlUserNoLogin.setVisibility(View.GONE);
            } else {
                clearUserInfo();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            // webUrl stays empty for rows that only act locally, such as the invite row, so the
            // method returns before any activity starts.
            String webUrl = "";
            boolean hasTitle = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            JSONObject requestParamObject = new JSONObject();
            // loginCount marks whether the tapped row needs an account. Each login-only case adds
            // one, so after the switch it is 1 for those rows and 0 for the login, complete-info,
            // settings and invite rows.
            int loginCount = 0;
            // Each case only picks the address and whether login is needed. The intent itself is
            // built once, after the switch.
            switch (view.getId()) {
                // 登录页面
                case R.id.rl_user_is_no_login:
                    webUrl = Constants.MY_HOMEPAGE_LOGIN;
                    break;
                // 消息中心页面
                case R.id.img_user_msg:
                    loginCount++;
                    webUrl = Constants.USER_MSG_URL;
                    break;
                // 完善信息页面
                case R.id.rl_complete_info:
                    webUrl = Constants.MY_SET_PERSONALINFORMATION;
                    break;
                // 余额页面
                case R.id.rlayout_balance:
                    loginCount++;
                    webUrl = Constants.USER_MY_RECHARGE;
                    break;
                // 优惠券页面
                case R.id.rlayout_coupon:
                    loginCount++;
                    webUrl = Constants.USER_USER_COUPON;
                    break;
                // 积分页面
                case R.id.rlayout_integral:
                    loginCount++;
                    webUrl = Constants.USER_USER_INTEGRAL;
                    break;
                // 我的账单
                case R.id.rlayout_my_bill:
                    loginCount++;
                    webUrl = Constants.USER_USER_BILL;
                    break;
                // 预约记录
                case R.id.rlayout_reservation_record:
                    loginCount++;
                    webUrl = Constants.USER_RESERVATION_RECORD;
                    break;
                // 银行卡页面
                case R.id.rlayout_bank_card:
                    loginCount++;
                    webUrl = Constants.USER_BANK_CARD;
                    break;
                // 停车记录
                case R.id.rlayout_parking_record:
                    loginCount++;
                    webUrl = Constants.USER_PARK_RECORD;
                    break;
                // 充电记录
                case R.id.rlayout_charge_record:
                    loginCount++;
                    webUrl = Constants.USER_CHARGE_RECORD;
                    break;
                // 我的车辆
                case R.id.rlayout_my_cars:
                    loginCount++;
                    webUrl = Constants.USER_MY_CAR;
                    break;
                // 月卡
                case R.id.rlayout_my_month_card:
                    loginCount++;
                    webUrl = Constants.USER_MONTH_CARD;
                    break;
                // 租车页面
                case R.id.rlayout_my_rent_car:
                    loginCount++;
                    webUrl = Constants.USER_RENT_CAR;
                    break;
                // 我的收藏
                case R.id.rlayout_my_collection:
                    loginCount++;
                    webUrl = Constants.USER_MY_COLLECTION;
                    break;
                // 电子发票
                case R.id.rlayout_ele_invoice:
                    loginCount++;
                    webUrl = Constants.MY_ELE_INVOICE;
                    break;
                // 建议反馈
                case R.id.rlayout_suggest:
                    loginCount++;
                    webUrl = Constants.USER_MY_FEEDBACK;
                    break;
                // 订单投诉
                case R.id.rlayout_order_complaint_list:
                    loginCount++;
                    webUrl = Constants.USER_ORDER_COMPLAINT_LIST;
                    break;
                // 个人设置页面
                case R.id.rlayout_user_setting:
                    // Only the settings page gets a request parameter. For every other row
                    // requestParamObject stays empty and is passed as {}.
                    requestParamObject.put("appVersion", Constants.APP_VERSION_CODE);
                    webUrl = Constants.USER_ACCOUNT_SET;
                    break;
                case R.id.rlayout_app_invited:
                    // Builds the share payload as JSON text for SharePopupWindow, with the link
                    // taken from Constants.SHARE_URL.
                    JSONObject shareDate = new JSONObject();
                    shareDate.put("desc", "下载湛江停车，带你开启智慧城市之旅");
                    shareDate.put("title", "我正在使用“湛江停车”，你也来试试吧！");
                    String href = Constants.SHARE_URL;
                    shareDate.put("href", href);
                    // A second tap while the popup is open closes it and returns, so the row
                    // toggles the popup instead of stacking a new one on top.
                    if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                        mSharePopWindow.dismiss();
                        return;
                    }
                    // Each opening creates a new popup and stores it in mSharePopWindow, so the
                    // next tap can find and dismiss it.
                    mSharePopWindow = new SharePopupWindow(mContext, shareDate.toString(), false);
                    mSharePopWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
                    mSharePopWindow.setClippingEnabled(false);
                    mSharePopWindow.show(mContentView);
                    mSharePopWindow
                            .setOnPopupWindowShareListener(new SharePopupWindow.OnPopupWindowShareListener() {
                                @Override
                                public void onPopupWindowShare() {

                                }
                            });
                    break;
            }
            // 如果需要检查是否登录
            if (loginCount > 0) {
                if (!mContext.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                    intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
            }
            // Reached with an empty address by the invite row and by any id not matched above, so
            // neither of these starts an activity.
            if (StringUtils.isEmpty(webUrl)) {
                return;
            }
            String mWebViewUrl = webUrl;
            String webViewParam = requestParamObject.toString();
            // Opens the chosen page with its address, the JSON parameters, and extras marking it
            // as an internal page with a native title bar. FLAG_ACTIVITY_NEW_TASK is set the same
            // way as on the login intent.
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL_INTENT", mWebViewUrl);
            intent.putExtra("WEBVIEW_PARAM_INTENT", webViewParam);
            intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", hasTitle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account summary in the background. The body carries client id, app version name,
     * device type and token, and the token is also sent as the SESSIONNO header.
     */
    private void queryUserCenterInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            // The summary request sends the version name, while the settings page is given the
            // version code.
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headerMap, Constants.QUERY_MY_PAGE_USER_INFO_URL,
                    jsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On a network failure the fragment shows cached values or
                            // placeholders. The work is posted with runOnUiThread because
                            // clearUserInfo touches views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearUserInfo();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // An HTTP error status falls back just like a network failure. The
                            // response is closed before the IOException is thrown, so the body is
                            // released even though the exception leaves this callback.
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearUserInfo();
                                    }
                                });
                                response.close();
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            // An empty body is ignored and leaves the views as they were.
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String code = jsonObject.getString("code");
                                            // Code 200 rebuilds mUserPageInfo from the data
                                            // object, 2001 falls back to clearUserInfo, and any
                                            // other code changes nothing on screen.
                                            if ("200".equals(code)) {
                                                String data = jsonObject.getString("data");
                                                mUserPageInfo = new UserPageInfo();
                                                JSONObject dataContent = new JSONObject(data);
                                                mUserPageInfo.setCouponCount(dataContent
                                                        .getString("couponCount"));
                                                // Verification is true only when cerVerify is
                                                // exactly Y.
                                                mUserPageInfo.setIsCerVerify(dataContent
                                                        .getString("cerVerify").equals("Y"));
                                                mUserPageInfo.setMsgUnReadCount(dataContent
                                                        .getString("msgCount"));
                                                // balance is an integer count of hundredths that is
                                                // divided by 100.0 and turned into a decimal string,
                                                // so 1250 becomes 12.5 and 1200 becomes 12.0. A
                                                // non-integer value throws, and the catch below
                                                // sends it to clearUserInfo.
                                                mUserPageInfo
                                                        .setUserBalance(""
                                                                + (Integer.valueOf(dataContent
                                                                        .getString("balance")) / 100.0));
                                                mUserPageInfo.setUserPhone(dataContent
                                                        .getString("phone"));
                                                mUserPageInfo.setNickName(dataContent
                                                        .getString("nickName"));
                                                // Each fetched value is copied into the application
                                                // object, which is where clearUserInfo reads it back
                                                // after a later failed fetch.
                                                mContext.setUserTel(mUserPageInfo.getUserPhone());
                                                mContext.setUserBalance(mUserPageInfo
                                                        .getUserBalance());
                                                mContext.setUserCoupon(mUserPageInfo
                                                        .getCouponCount());
                                                mContext.setUserIntegral(mUserPageInfo
                                                        .getIntegralCount());
                                                mContext.setUserUnReadMsgCount(mUserPageInfo
                                                        .getMsgUnReadCount());
                                                mContext.setUserNickName(mUserPageInfo
                                                        .getNickName());
                                                updateUserCenterInfo();
                                            } else if ("2001".equals(code)) {
                                                clearUserInfo();
                                            }
                                        } catch (Exception e) {
                                            // A missing key, a bad number, or an exception from
                                            // updateUserCenterInfo makes the whole update fall
                                            // back to the cached values.
                                            e.printStackTrace();
                                            clearUserInfo();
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
     * 查询客服是否有新回复，并控制追问红点的显示
     */
    private void queryServiceReplyInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", Constants.APP_VERSION_NAME);
            jsonObject.put("deviceType", Constants.APP_DEVICE_TYPE);
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("SESSIONNO", mContext.getToken());
            // Sends the same body and header as queryUserCenterInfo, but to the reply endpoint.
            HttpUtils.sendHttpRequest(headerMap, Constants.QUERY_MY_PAGE_SERVICE_REPLY_URL,
                    jsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure posts an empty Runnable, so the reply dot keeps
                            // whatever state it had.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // Unlike the summary request, an HTTP error only closes the response
                            // and throws, with no change to the views.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("Unexpected code " + response);
                            }
                            final String responseData = response.body().string();
                            if (!StringUtils.isEmpty(responseData)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String code = jsonObject.getString("code");
                                            // With code 200 the dot is shown only when
                                            // isNewReplyCn is exactly 1, and any other value,
                                            // including empty, hides it. Other codes and parse
                                            // errors leave the dot as it was.
                                            if ("200".equals(code)) {
                                                String data = jsonObject.getString("data");
                                                JSONObject dataJson = new JSONObject(data);
                                                String isNewReply = dataJson
                                                        .getString("isNewReplyCn");
                                                if (!StringUtils.isEmpty(isNewReply)
                                                        && StringUtils.isEquals("1", isNewReply)) {
                                                    mRlServiceReplyDot.setVisibility(View.VISIBLE);
                                                } else {
                                                    mRlServiceReplyDot.setVisibility(View.GONE);
                                                }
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
     * Runs on the UI thread after a successful summary fetch and copies mUserPageInfo into the
     * views. Each empty field leaves its view's earlier text unchanged.
     */
    private void updateUserCenterInfo() {
        if (!StringUtils.isEmpty(mUserPageInfo.getUserBalance())) {
            // The balance string is parsed back to a double before display, so 12.5 shows as ¥12.5
            // and 12.0 shows as ¥12.0.
            double balance = Double.valueOf(mUserPageInfo.getUserBalance());
            mTvBalance.setText("¥" + balance);
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getCouponCount())) {
            mTvCouponCount.setText(mUserPageInfo.getCouponCount());
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getIntegralCount())) {
            mTvIntegralCount.setText(mUserPageInfo.getIntegralCount());
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getUserPhone())) {
            mTvUserTel.setVisibility(View.VISIBLE);
            mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mUserPageInfo.getUserPhone()));
        }
        // The unread badge hides for an empty or 0 count. Otherwise its text and background depend
        // on the size of the count: 150 shows 99+ on the widest dot, 42 shows 42 on the two-digit
        // dot, and 5 shows 5 on the single-digit dot. A non-numeric count throws, and the caller's
        // catch turns that into clearUserInfo.
        if (!StringUtils.isEmpty(mUserPageInfo.getMsgUnReadCount())
                && !mUserPageInfo.getMsgUnReadCount().equals("0")) {
            mTvUnreadMsgCount.setVisibility(View.VISIBLE);
            if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 99) {
                mTvUnreadMsgCount.setText("99+");
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_3);
            } else if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 9) {
                mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_2);
            } else {
                mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_1);
            }
        } else {
            mTvUnreadMsgCount.setVisibility(View.GONE);
        }
        // 判断用户昵称
        if (!StringUtils.isEmpty(mUserPageInfo.getNickName())) {
            mTvNickName.setText(mUserPageInfo.getNickName());
            mTvNickName.setVisibility(View.VISIBLE);
            mTvPleaseSetName.setVisibility(View.GONE);
        } else {
            mTvPleaseSetName.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
        }
    }

    /**
     * Used for logged-out users and whenever the summary fetch fails. What it shows depends only
     * on the current login state, not on why it was called.
     */
    private void clearUserInfo() {
        // When logged out, the balance, coupon and points values become the - - placeholder, and
        // the phone, nickname, prompt and badge are hidden. The login row appears.
        if (!mContext.isLogin()) {
            mTvUserTel.setVisibility(View.GONE);
            mTvBalance.setText("- -");
            mTvCouponCount.setText("- -");
            mTvIntegralCount.setText("- -");
            mTvUnreadMsgCount.setVisibility(View.GONE);
            mRlUserNoLogin.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
            mTvPleaseSetName.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(mContext.getUserTel())) {
                mTvUserTel.setVisibility(View.GONE);
                mRlUserNoLogin.setVisibility(View.VISIBLE);
            } else {
                mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mContext.getUserTel()));
            }
            if (StringUtils.isEmpty(mContext.getUserBalance())) {
                mTvBalance.setText("- -");
            } else {
                mTvBalance.setText("¥" + mContext.getUserBalance());
            }
            // 判断用户昵称
            if (StringUtils.isEmpty(mContext.getUserNickName())) {
                mTvNickName.setVisibility(View.GONE);
            } else {
                mTvNickName.setVisibility(View.VISIBLE);
                mTvNickName.setText(mContext.getUserNickName());
            }
            // Coupon, points and unread count are set from the cache without an empty check, and
            // the badge's visibility is not changed here.
            mTvCouponCount.setText(mContext.getUserCoupon());
            mTvIntegralCount.setText(mContext.getUserIntegral());
            mTvUnreadMsgCount.setText(mContext.getUserUnReadMsgCount());
        }
    }
}
