/*
 * Shows a full-screen sheet with two navigation choices and a cancel entry as soon as it is
 * constructed, anchored at the bottom of the host activity's decor view. Each click on a choice,
 * on cancel or on the grey backdrop is handed to the optional OnItemClickListener with the clicked
 * view, and then the popup dismisses itself. Callers therefore tell the choices apart by view id.
 */
package com.galsatix.zjtc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.util.NavigationBarUtils;

/**
 * 描述：停车 导航相关菜单
 */
public class NavigationPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity, because the constructor casts it to reach the decor view that the popup
     * is shown on.
     */
    private Context mContext;

    private View rootView;
    private LayoutInflater mLayoutInflater;
    private TextView mTvOpenBaiduNavigation;
    private TextView mTvOpenGaodeNavigation;
    private TextView mTvCancel;


    public NavigationPopupWindow(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        rootView = mLayoutInflater.inflate(R.layout.sheet_navigation, null);
        setContentView(rootView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //初始化view
        mTvOpenBaiduNavigation = (TextView) rootView.findViewById(R.id.tv_open_baidu_navigation);
        mTvOpenBaiduNavigation.setOnClickListener(this);
        mTvOpenGaodeNavigation = (TextView) rootView.findViewById(R.id.tv_open_gaode_navigation);
        mTvOpenGaodeNavigation.setOnClickListener(this);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        // This replaces the transparent drawable set just before it, so the grey colour is the
        // backdrop that fills the screen.
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.greyBg));
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setFocusable(false);
        rootView.setOnClickListener(this);

        // The y offset from NavigationBarUtils.getVirtualBarHeight raises the bottom-anchored
        // popup by that many pixels.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, NavigationBarUtils.getVirtualBarHeight(mContext));
    }


    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(View view);
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss; with no listener set, a click only dismisses the
        // popup.
        if (mListener != null) {
            mListener.setOnItemClick(view);
        }
        this.dismiss();
    }
}
