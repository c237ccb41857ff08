/*
 * Grid view that sizes itself to show every row instead of scrolling, so it can sit inside a
 * scrolling parent. isOnMeasure is true from the start of measuring until the next layout begins.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @Description 显示全部条目的GridView，用于嵌套在ScrollView中；isOnMeasure 表示正在测量
 */
public class JSGridView extends GridView {

    public boolean isOnMeasure;

    public JSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // An AT_MOST height with the largest size the spec's 30-bit size field can hold lets
        // GridView measure all its rows at full height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
