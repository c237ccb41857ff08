/*
 * Puts the page content inside a ScrollView: initBaseView adds activity_base_scrollview to the
 * base content frame, and setCustomView places layouts in its inner fl_content, so the page
 * scrolls while the title bar stays outside.
 */
package com.welnolin.jsjklibrary.activity;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.welnolin.jsjklibrary.R;

public abstract class BaseJSJKScrollViewFragment extends BaseJSJKFragment {

    /**
     * Set in initBaseView, so setBackgroundColor must not be called before onCreateView runs.
     */
    protected ScrollView scrollView;

    protected FrameLayout flContent;

    @Override
    protected View initBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView=super.initBaseView(inflater, container, savedInstanceState);
        View scrollViewBase=mLayoutInflater.inflate(R.layout.activity_base_scrollview,null);
        flContentBase.addView(scrollViewBase,new ViewGroup.LayoutParams(-1,-1));
        flContent = (FrameLayout) scrollViewBase.findViewById(R.id.fl_content);
        scrollView = (ScrollView) scrollViewBase.findViewById(R.id.scrollView);
        return baseView;
    }

    @Override
    protected void setCustomView(@LayoutRes int layoutId) {
        // Skips super so the layout goes into the scrolling frame rather than into flContentBase,
        // which the scroll shell already fills.
        mContentView = mLayoutInflater.inflate(layoutId, null);
        flContent.addView(mContentView, new ViewGroup.LayoutParams(-1, -1));
    }

    protected void setBackgroundColor(@ColorInt int color) {
        scrollView.setBackgroundColor(color);
    }

}
