/*
 * Robolectric tests for starting the app and for its home shell. They cover the launch path to the
 * four-tab home, exit on a second Back, EventBus events that switch tabs or hide the dot, push
 * registration with the overtime popup, the no-network toast, and logout driven by server replies.
 * Each test starts from Host.prepare. Most begin with Host.launch, which follows started
 * activities until one stays. The logout test feeds replies straight into CommonHttpCallback
 * without the network. System.exit is caught by a temporary security manager that throws instead
 * of stopping the JVM.
 */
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

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;

import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.callback.CommonHttpCallback;
import com.galsatix.zjtc.event.MyDotEvent;
import com.galsatix.zjtc.event.ShowSurrounFragmentEvent;
import com.galsatix.zjtc.event.SurroundBackEvent;
import com.galsatix.zjtc.service.GTPushService;
import com.galsatix.zjtc.service.ReceiveGTIntentService;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Start and shell (jobs A1-A3, F8). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShellTest {

    @Before
    public void setUp() throws Exception {
        // Resets the backend properties and the default EventBus, then grants permissions before
        // any launch.
        Host.prepare();
    }

    @Test
    public void launcherOpensHomeWithFourTabsAndBackTwiceLeaves() throws Exception {
        Activity home = Host.launch();
        assertTrue(home instanceof HomepageFragmentActivity);
        ViewPager pager = home.findViewById(R.id.viewpager_main);
        assertEquals(4, pager.getAdapter().getCount());

        // The my-tab click moves the pager to page 3 and gives only that tab label the selected
        // colour.
        home.findViewById(R.id.rlayout_my).performClick();
        assertEquals(3, pager.getCurrentItem());
        int select = home.getResources().getColor(R.color.navigation_bar_select);
        assertEquals(select, ((TextView) home.findViewById(R.id.tv_my)).getCurrentTextColor());
        assertNotEquals(select, ((TextView) home.findViewById(R.id.tv_home_page)).getCurrentTextColor());

        home.findViewById(R.id.rlayout_home_page).performClick();
        // The first Back only shows the press-again toast and keeps the activity open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second Back exits the process. checkExit throws SecurityException instead, so the
        // test survives. The empty checkPermission allows everything else, including removing this
        // manager in finally.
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
            // The activity is already finishing when the exit is attempted.
            assertTrue(home.isFinishing());
        } finally {
            // Removed even on failure so that later tests run without the throwing manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void shellEventsMoveTabsAndHideTheDot() throws Exception {
        Activity home = Host.launch();
        ViewPager pager = home.findViewById(R.id.viewpager_main);
        // MyDotEvent(true) hides the dot view while the application's hasDot flag reads true.
        EventBus.getDefault().post(new MyDotEvent(true));
        assertEquals(View.GONE, home.findViewById(R.id.imgview_my_dot).getVisibility());
        assertTrue(((GlobalApplication) home.getApplication()).isHasDot());
        // ShowSurrounFragmentEvent(false) moves to page 1, and SurroundBackEvent(true) returns to
        // page 0.
        EventBus.getDefault().post(new ShowSurrounFragmentEvent(false));
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new SurroundBackEvent(true));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pushRegistersAndAnOvertimeMessageShowsThePopupToALoggedInUser() throws Exception {
        Host.launch();
        PushManager push = PushManager.getInstance();
        // Launching registers the app's push and intent service classes, read back from private
        // fields of the push manager.
        assertEquals(GTPushService.class, ReflectionHelpers.getField(push, "pushService"));
        assertEquals(ReceiveGTIntentService.class, ReflectionHelpers.getField(push, "intentService"));
        Context app = RuntimeEnvironment.getApplication();
        ReceiveGTIntentService service = Robolectric.setupService(ReceiveGTIntentService.class);
        service.onReceiveClientId(app, "cid-42");
        assertEquals("cid-42", ((GlobalApplication) app).getClientId());

        // An overtime message shows no popup while logged out. Logged in, a message without
        // PARKING_OVER_TIME_ORDERID shows none either.
        service.onReceiveMessageData(app, "{\"PARKING_OVER_TIME_ORDERID\":\"1\"}");
        assertNull("logged out: no popup", shadowOf((android.app.Application) app).getLatestPopupWindow());
        Host.login("tk-zhang");
        service.onReceiveMessageData(app, "{\"msg\":\"hello\"}");
        assertNull("not an overtime message", shadowOf((android.app.Application) app).getLatestPopupWindow());
        service.onReceiveMessageData(app, "{\"PARKING_OVER_TIME_ORDERID\":\"1\"}");
        PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The static showTipOverTime is false while the popup is up. The OK click dismisses the
        // popup and sets it back to true.
        assertFalse(GlobalApplication.showTipOverTime);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(popup.isShowing());
        assertTrue(GlobalApplication.showTipOverTime);
    }

    @Test
    public void withoutNetworkTheHomeWarns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes launch show the network-off toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.launch();
        assertTrue(ShadowToast.showedToast("网络未开启,请开启网络"));
    }

    @Test
    public void theServerLogsOutAnUnknownSession() throws Exception {
        // The backend does not know tk-expired. Its reply logs the user out and the token becomes
        // an empty string.
        Host.login("tk-expired");
        Host.launch();
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Host.waitFor(() -> !app.isLogin());
        assertEquals("", app.getToken());
    }

    @Test
    public void logoutCodesAreResType09AndCode2001() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Each row pairs a reply body with the expected login state after it. Code 200 with
        // resType 00 keeps the login, while resType 09 or code 2001 ends it.
        String[][] replies = {{"{\"code\":\"200\",\"resType\":\"00\"}", "true"},
                {"{\"resType\":\"09\"}", "false"}, {"{\"code\":\"2001\"}", "false"}};
        for (String[] reply : replies) {
            // Logs in again each round because the previous reply may have logged out.
            Host.login("tk-zhang");
            // onResponse is called directly with a null call and a built 200 response. Only the
            // body differs between rounds.
            new CommonHttpCallback().onResponse(null, new Response.Builder()
                    .request(new Request.Builder().url("http://www.app-host.example/").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), reply[0])).build());
            // The reply body is the assertion message, so a failing row names itself.
            assertEquals(reply[0], Boolean.parseBoolean(reply[1]), app.isLogin());
        }
    }
}
