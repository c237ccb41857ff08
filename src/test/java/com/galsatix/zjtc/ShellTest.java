package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galsatix.zjtc.activity.homepage.HomepageFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Start and shell (jobs A1-A3, F8). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShellTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void launcherOpensHomeWithFourTabsAndBackTwiceLeaves() throws Exception {
        Activity home = Host.launch();
        assertTrue(home instanceof HomepageFragmentActivity);
        ViewPager pager = home.findViewById(R.id.viewpager_main);
        assertEquals(4, pager.getAdapter().getCount());

        home.findViewById(R.id.rlayout_my).performClick();
        assertEquals(3, pager.getCurrentItem());
        int select = home.getResources().getColor(R.color.navigation_bar_select);
        assertEquals(select, ((TextView) home.findViewById(R.id.tv_my)).getCurrentTextColor());
        assertNotEquals(select, ((TextView) home.findViewById(R.id.tv_home_page)).getCurrentTextColor());

        home.findViewById(R.id.rlayout_home_page).performClick();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second Back leaves the app");
        } catch (SecurityException expected) {
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
