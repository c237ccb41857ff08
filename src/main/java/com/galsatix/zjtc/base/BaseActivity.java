/*
 * Extends BaseJSGoodActivity so that whenever a custom title bar layout is set, subclasses get its
 * ll_titlebar container in viewTitleBar.
 */
package com.galsatix.zjtc.base;

import android.view.View;

import com.galsatix.zjtc.R;
import com.galsatix.zjtc.activity.base.BaseJSGoodActivity;

/**
 * @Description 带自定义标题栏的Activity基类，viewTitleBar 为标题栏容器
 */
public abstract class BaseActivity extends BaseJSGoodActivity {

    protected View viewTitleBar;

    @Override
    protected void setCustomTitleBar(int layout) {
        super.setCustomTitleBar(layout);
        // Looked up after the base call, once the title bar layout is in place.
        viewTitleBar = findViewById(R.id.ll_titlebar);
    }
}
