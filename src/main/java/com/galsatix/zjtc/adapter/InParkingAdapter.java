/*
 * Pages through ongoing parking orders on the home screen. Each page is built from one order: the
 * parking time comes from a seconds count and the amount due from a value divided by 100. Tapping
 * a page opens the road or lot order page in WebViewActivity. The refresh button calls back
 * through RefreshDataInterface, which the host sets with refreshDataSetOnclick.
 */
package com.galsatix.zjtc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.ParkingStatusInfo;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.enums.ParkingOrderType;
import com.galsatix.zjtc.util.StringUtils;

import java.util.ArrayList;

/**
 * @Description 首页进行中的停车订单，每笔订单一页：车场、车牌、停车时长、待缴金额；
 * 点击打开订单状态页，点击刷新时通知首页重新查询
 */
public class InParkingAdapter extends PagerAdapter {

    /**
     * The caller's list; changes to it appear only after notifyDataSetChanged.
     */
    private ArrayList<ParkingStatusInfo> mInParkingList;
    private GlobalApplication mContext;
    private Activity mActivity;
    /**
     * Null until refreshDataSetOnclick is called, so refresh taps before that do nothing.
     */
    private RefreshDataInterface mRefreshDataInterface;

    public InParkingAdapter(ArrayList<ParkingStatusInfo> inParkingList, GlobalApplication context, Activity activity) {
        mInParkingList = inParkingList;
        mContext = context;
        mActivity = activity;
    }

    public void refreshDataSetOnclick(RefreshDataInterface refreshDataInterface) {
        mRefreshDataInterface = refreshDataInterface;
    }

    @Override
    public int getCount() {
        return mInParkingList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-create all pages on
        // notifyDataSetChanged, so new orders and durations appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ParkingStatusInfo info = mInParkingList.get(position);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_in_parking, container, false);
        ((TextView) view.findViewById(R.id.tv_in_parking_name)).setText(info.getParkName());
        ((TextView) view.findViewById(R.id.tv_in_parking_car_no)).setText(info.getCarNo());
        // Splits seconds into hours, minutes and seconds, each passed through
        // StringUtils.dataLong. For 3725: 3725/3600 = 1, 3725%3600/60 = 2, 3725%60 = 5. Hours do
        // not wrap at 24.
        int seconds = info.getIntervalTimeStamp();
        ((TextView) view.findViewById(R.id.tv_in_parking_time)).setText("停车时长:" + StringUtils.dataLong(seconds / 3600)
                + ":" + StringUtils.dataLong(seconds % 3600 / 60) + ":" + StringUtils.dataLong(seconds % 60));
        // When the amount is empty, the layout's own text stays. Otherwise the value is divided by
        // 100 and shown with two decimals, e.g. "250" becomes ￥2.50.
        if (!StringUtils.isEmpty(info.getNeedPayamt())) {
            ((TextView) view.findViewById(R.id.tv_in_parking_amount)).setText(
                    "待缴:￥" + String.format("%.2f", Double.valueOf(info.getNeedPayamt()) / 100));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                // Curb-parking orders open the road page; every other order type opens the lot
                // page.
                intent.putExtra("WEBVIEW_URL_INTENT", info.getOrderType() == ParkingOrderType.CURB_PARKING
                        ? Constants.PARK_ROAD_STOP : Constants.PARK_PARK_STOP);
                // WebViewActivity turns this JSON into the query ?orderId=<id> on the internal
                // page URL.
                intent.putExtra("WEBVIEW_PARAM_INTENT", "{\"orderId\":\"" + info.getOrderId() + "\"}");
                intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                mActivity.startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_in_parking_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshDataInterface != null) {
                    mRefreshDataInterface.refreshData();
                }
            }
        });
        // The page must be added to the container here. The view itself is returned as the key
        // object that isViewFromObject checks.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface RefreshDataInterface {
        void refreshData();
    }
}
