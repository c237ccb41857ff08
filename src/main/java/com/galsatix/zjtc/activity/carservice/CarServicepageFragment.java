/*
 * Shows a grid of five car-service entries. initView inflates the layout and finds the GridView,
 * then initData takes the application context, builds the list and hands it to CarServiceAdapter
 * in one pass. Each entry has a type code from "0" to "4" and a target from Constants, and the
 * list order is the order given to the adapter. initItemView sets the adapter on the grid found in
 * initView, so initView has to have run before initData.
 */
package com.galsatix.zjtc.activity.carservice;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.welnolin.jsjklibrary.activity.BaseJSJKFragment;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.adapter.CarServiceAdapter;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.CarServiceItemInfo;
import com.galsatix.zjtc.common.Constants;

import java.util.ArrayList;

public class CarServicepageFragment extends BaseJSJKFragment {
    // 全局变量
    private GlobalApplication mContext;

    // 空间控件
    private GridView mCarServiceGridView;
    // adapter
    private CarServiceAdapter mCarServiceAdapter;

    // list对象
    private ArrayList<CarServiceItemInfo> mCarServiceList;

    /*
     * 初始化view
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_car_service_homepage);
        mCarServiceGridView = (GridView) findContentViewById(R.id.grid_main_item);
    }

    /*
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast to GlobalApplication throws ClassCastException unless the application object is
        // of that class; the adapter receives this application context, not the activity.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        mCarServiceList = new ArrayList<>();
        initItemView();
    }

    /**
     * Appends five entries in fixed order, types "0" through "4", then binds the list to the grid;
     * calling it again would append five more to the same list.
     */
    private void initItemView() {
        // 到我爱洗车
        CarServiceItemInfo carServiceItemInfo = new CarServiceItemInfo();
        // 设置类型
        carServiceItemInfo.setItemType("0");
        carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_TO_WASH_CAR);
        mCarServiceList.add(carServiceItemInfo);

        // 到我爱轮胎
        carServiceItemInfo = new CarServiceItemInfo();
        // 设置类型
        carServiceItemInfo.setItemType("1");
        carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_TO_BUY_TYRE);
        mCarServiceList.add(carServiceItemInfo);

        // 到车保养
        carServiceItemInfo = new CarServiceItemInfo();
        carServiceItemInfo.setItemType("2");
        carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_TO_MAINTAIN);
        mCarServiceList.add(carServiceItemInfo);

        // 违章查询
        carServiceItemInfo = new CarServiceItemInfo();
        carServiceItemInfo.setItemType("3");
        carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_PECCANCY);
        mCarServiceList.add(carServiceItemInfo);

        // 上门挪车
        carServiceItemInfo = new CarServiceItemInfo();
        carServiceItemInfo.setItemType("4");
        carServiceItemInfo.setItemUrl(Constants.CAR_SERVICE_MOVING_CAR);
        mCarServiceList.add(carServiceItemInfo);

        // The adapter is built only after all five entries are in the list, so the grid starts
        // with the full set.
        mCarServiceAdapter = new CarServiceAdapter(mContext, mCarServiceList);
        mCarServiceGridView.setAdapter(mCarServiceAdapter);
        mCarServiceAdapter.notifyDataSetChanged();
    }

    private void loadMallHomePageData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is only attempted when the visibility hint turns true; a false hint does nothing
        // here.
        if(isVisibleToUser) {
            loadMallHomePageData();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * 销毁当前Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
