/*
 * Base FragmentActivity that gives every page the same setup sequence inside a shared frame.
 * onCreate drops the title bar, locks portrait, then calls initBaseView, initView, initBaseData
 * and initData in that order. Subclasses put their own layout into the frame with setCustomView,
 * normally from initView. Clicks routed here from the iv_back view call doBack, which finishes the
 * activity unless overridden.
 */
package com.welnolin.jsjklibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.welnolin.jsjklibrary.R;

/**
 * 描述：JSJK中承载Fragment的Activity的顶层父类，页面结构与 BaseJSJKActivity 相同
 */
public abstract class BaseJSJKFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Frame in activity_base that receives the subclass layout; null until initBaseView runs.
     */
    private FrameLayout flContentBase;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before any content is set, and initBaseView sets
        // the content next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initBaseView(savedInstanceState);
        initView(savedInstanceState);
        initBaseData(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * An override that skips the super call leaves flContentBase and mLayoutInflater null, and
     * setCustomView then has nothing to add to.
     */
    protected void initBaseView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base);
        flContentBase = (FrameLayout) findViewById(R.id.fl_content_base);
        mLayoutInflater = getLayoutInflater();
    }

    protected void initBaseData(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 添加自定义的ContentView
     */
    protected void setCustomView(int layout) {
        // Inflated without a parent and added with MATCH_PARENT so the page fills the frame. A
        // second call stacks another view on top and replaces mContentView.
        mContentView = mLayoutInflater.inflate(layout, null);
        flContentBase.addView(mContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            doBack();
        }
    }

    /**
     * 头部左边控件的点击事件
     */
    protected void doBack() {
        finish();
    }
}
