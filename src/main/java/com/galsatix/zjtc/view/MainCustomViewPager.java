/*
 * ViewPager whose finger swiping can be switched off. With isNoScroll set, it neither intercepts
 * nor handles touches, so pages change only through calls made in code, and child views still get
 * their own touches.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Description 可禁止手势滑动的ViewPager（主页各页只能通过底部导航切换）
 */
public class MainCustomViewPager extends ViewPager {

    private boolean isNoScroll;

    public MainCustomViewPager(Context context) {
        super(context);
    }

    public MainCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetNoScroll(boolean noScroll) {
        isNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is disabled, the superclass is never called, so the pager's drag state is
        // never updated.
        return !isNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture with the children instead of starting a page
        // drag.
        return !isNoScroll && super.onInterceptTouchEvent(ev);
    }
}
