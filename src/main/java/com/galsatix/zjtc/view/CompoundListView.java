/*
 * ListView that measures itself tall enough to show every row.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @Description 显示全部条目的ListView，用于嵌套在ScrollView中
 */
public class CompoundListView extends ListView {

    public CompoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets every row be measured, so the list's height covers
        // all items and an enclosing ScrollView does the scrolling. The shift keeps the size
        // within the bits a MeasureSpec reserves for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
