/*
 * Shows a full-screen tip with a single OK view over the host activity as soon as it is
 * constructed, using a bottom-bar animation. It sets the static flag
 * GlobalApplication.showTipOverTime to false before showing. A click on OK or anywhere on the
 * backdrop dismisses the popup and sets the flag back to true.
 */
package com.galsatix.zjtc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.base.GlobalApplication;

/**
 * 描述：弹出框
 */
public class ParkingOverTimePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private View rootView;
    private LayoutInflater mLayoutInflater;
    private TextView mTvOkBtn;


    /**
     * context must be an Activity, since it is cast to reach the decor view.
     */
    public ParkingOverTimePopupWindow(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        rootView = mLayoutInflater.inflate(R.layout.popup_overtime_tip, null);
        setContentView(rootView);
        //初始化view
        mTvOkBtn = (TextView) rootView.findViewById(R.id.tv_ok);
        mTvOkBtn.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.anim_menu_bottombar);

        setClippingEnabled(false);
        setOutsideTouchable(false);
        setFocusable(false);
        setContentView(rootView);
        rootView.setOnClickListener(this);

        // Cleared just before showAtLocation; only onClick sets it back to true.
        GlobalApplication.showTipOverTime = false;
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onClick(View view) {
        this.dismiss();
        GlobalApplication.showTipOverTime = true;
    }
}
