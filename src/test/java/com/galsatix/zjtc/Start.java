/*
 * Launches the app from its launcher under Robolectric with native graphics, lets three seconds of
 * looper time pass, and prints which activity is in front. When that activity has the home view
 * pager, it also prints the label of the selected tab, then saves a screenshot.
 */
package com.galsatix.zjtc;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The start command (see README): runs the app from its launcher under Robolectric, prints the
 * activity and the tab that it shows, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity activity = Host.launch();
        Host.idle(3000);
        System.out.println("activity: " + activity.getClass().getSimpleName());
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        if (pager != null) {
            // Tab ids in pager order, so the current item index 0 to 3 picks the label; a null
            // pager means the front activity is not the home one.
            int[] tabs = {R.id.tv_home_page, R.id.tv_surround, R.id.tv_car_service, R.id.tv_my};
            System.out.println("tab: " + ((TextView) activity.findViewById(tabs[pager.getCurrentItem()])).getText());
        }
        Host.screenshot(activity, "target/start.png");
        System.out.println("screenshot: target/start.png");
    }
}
