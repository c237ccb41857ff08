/*
 * Abstract activity base that caches the application object and shows a parking-overtime popup
 * only while a logged-in user has this screen in front. initBaseData sets mContext, and onResume
 * and onStop set and clear isFornt, so the event handler relies on data init having run and on the
 * lifecycle order.
 */
package com.galsatix.zjtc.activity.base;

import android.os.Bundle;

import com.welnolin.jsjklibrary.activity.BaseJSJKActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.event.ParkingOverTimeEvent;
import com.galsatix.zjtc.view.ParkingOverTimePopupWindow;

public abstract class BaseJSGoodActivity extends BaseJSJKActivity {

    protected GlobalApplication mContext;
    private boolean isFornt;

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        super.initBaseView(savedInstanceState);
    }

    @Override
    protected void initBaseData(Bundle savedInstanceState) {
        super.initBaseData(savedInstanceState);
        mContext = (GlobalApplication) getApplicationContext();
    }

    /**
     * 停车超时推送页面
     */
    public void onEventMainThread(ParkingOverTimeEvent event) {
        // Events that arrive while stopped are dropped, not queued for the next resume.
        if (mContext.isLogin() && isFornt){
            new ParkingOverTimePopupWindow(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFornt = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFornt = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
