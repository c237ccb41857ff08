/*
 * Shows a static substitute-driving screen under the shared title bar, whose back arrow closes it.
 * initView inflates the content and the title bar and wires the clicks. initData then fills in the
 * title and styles the status bar, relying on the title view that initView has already looked up.
 */
package com.galsatix.zjtc.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.jsjklibrary.utils.StatusBarUtil;
import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodActivity;

/**
 * Description :代驾
 */
public class SubDrivingActivity extends BaseJSGoodActivity {


    private TextView mTvTitle;
    private ImageView mIvSubWayRoute;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_sub_driving);
        setCustomTitleBar(R.layout.view_common_titlebar);

        mTvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        findViewById(R.id.iv_subdriving).setOnClickListener(this);
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText("代驾");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Turns on fitsSystemWindows for the first child of the content root, so that with the
        // status bar transparent the page is padded below it instead of drawn underneath.
        ViewCompat.setFitsSystemWindows(((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0), true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back arrow is handled here; a click on the picture reaches super.onClick and
        // then the empty default case.
        switch (view.getId()) {
            case R.id.iv_titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
