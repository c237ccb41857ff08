/*
 * Shows a venue's name, address, phone and coordinates, all taken from intent extras, on a titled
 * layout set up through the base class's initView and initData hooks.
 */
package com.galsatix.zjtc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodActivity;

/**
 * @Description 特约场所：显示H5传来的场所名称、地址、电话和位置
 */
public class SpeciallyEngagedActivity extends BaseJSGoodActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_specially_engaged);
        setCustomTitle(R.string.specially_engaged);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing string extras show as empty text. Missing coordinates default to 0, so the
        // position reads "0.0,0.0". Latitude comes first, joined to longitude by a comma.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_engaged_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_engaged_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.tv_engaged_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_engaged_position)).setText(intent.getDoubleExtra("latitude", 0)
                + "," + intent.getDoubleExtra("longitude", 0));
    }
}
