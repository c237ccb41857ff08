/*
 * Tests the car service and my tabs of the home activity: logged-out users are sent to the login
 * page and logged-in ones get their token passed on, the my tab shows the user's summary from the
 * backend, the unread badge picks its text and drawable by count, and sharing goes to WeChat. tab
 * launches a new home on each call, so home refers to the latest one. recordWeChat swaps the
 * application's WeChat API for a recorder that WebTest also uses.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.zjtc.activity.base.WebViewActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The car service and my tabs (jobs E1, E2). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TabsTest {
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /**
     * Launches home, clicks the tab, drops the intent the click starts and returns the fragment
     * view at index, 2 for car service and 3 for my.
     */
    private View tab(int index, int tabId) throws Exception {
        home = Host.launch();
        home.findViewById(tabId).performClick();
        Host.nextStarted();
        return ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Records what the app sends to WeChat (the WeChat app is not on this device). */
    static List<Object> recordWeChat() {
        // A synchronized list, since tests poll its size with Host.waitFor while sends are being
        // recorded.
        List<Object> sent = java.util.Collections.synchronizedList(new ArrayList<>());
        // Replaces the static mWxApi with a dynamic IWXAPI proxy: sendReq adds its request to the
        // list, any method returning boolean returns true and every other method returns null. The
        // replacement stays in the static field for the rest of the test.
        ReflectionHelpers.setStaticField(GlobalApplication.class, "mWxApi", Proxy.newProxyInstance(
                IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        return sent;
    }

    @Test
    public void carServicesSendALoggedOutUserToLogInAndPassTheTokenAfterLogin() throws Exception {
        View page = tab(2, R.id.rlayout_car_service);
        GridView grid = page.findViewById(R.id.grid_main_item);
        // Five service items; item 0 is the car wash and item 3 the peccancy page.
        assertEquals(5, grid.getAdapter().getCount());
        View wash = grid.getAdapter().getView(0, null, grid);
        assertEquals("去洗车", text(wash, R.id.tv_service_item_name));
        wash.findViewById(R.id.rl_service_item).performClick();
        // Logged out, the wash item opens the login page; after Host.login the same click opens
        // the wash page with ?token=tk-zhang appended, while the peccancy URL carries no token.
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT"));
        Host.login("tk-zhang");
        wash.findViewById(R.id.rl_service_item).performClick();
        assertEquals(Constants.CAR_SERVICE_TO_WASH_CAR + "?token=tk-zhang", Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT"));
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.rl_service_item).performClick();
        assertEquals(Constants.CAR_SERVICE_PECCANCY, Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void myTabShowsTheUsersSummary() throws Exception {
        Host.login("tk-zhang");
        // Preference key 10011 set to 0 switches the bank card row off, as the assertion message
        // says.
        com.welnolin.jsjklibrary.utils.PreferencesUtils.putAppString(org.robolectric.RuntimeEnvironment.getApplication(), "10011", "0");
        View page = tab(3, R.id.rlayout_my);
        assertEquals("bank cards switched off", View.GONE, page.findViewById(R.id.rlayout_bank_card).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlayout_ele_invoice).getVisibility());
        Host.waitFor(() -> page.findViewById(R.id.tv_user_tel).getVisibility() == View.VISIBLE);
        // Only the first three and last four digits of the phone number stay visible.
        assertEquals("138****5678", text(page, R.id.tv_user_tel));
        assertEquals("张三", text(page, R.id.tv_user_name));
        assertEquals("¥123.45", text(page, R.id.tv_balance));
        assertEquals("3", text(page, R.id.tv_coupon_count));
        assertEquals("12", text(page, R.id.tv_unread_msg_count));
        assertEquals(View.GONE, page.findViewById(R.id.rl_user_is_no_login).getVisibility());
        page.findViewById(R.id.rlayout_balance).performClick();
        Intent recharge = Host.nextStarted();
        assertEquals(Constants.USER_MY_RECHARGE, recharge.getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void unreadBadgeBands() throws Exception {
        Host.login("tk-zhang");
        // Each band is {msgCount from the backend, badge text, badge drawable}: 5 shows as is with
        // dot_1, 150 is capped at 99+ with dot_3, and 0 hides the badge. Each pass edits the first
        // user's home data and launches a fresh home.
        String[][] bands = {{"5", "5", String.valueOf(R.drawable.ic_unread_msg_dot_1)},
                {"150", "99+", String.valueOf(R.drawable.ic_unread_msg_dot_3)}, {"0", null, null}};
        for (String[] band : bands) {
            JSONObject data = Host.backendData();
            data.getJSONArray("users").getJSONObject(0).getJSONObject("home").put("msgCount", band[0]);
            Host.useBackendData(data);
            View page = tab(3, R.id.rlayout_my);
            TextView badge = page.findViewById(R.id.tv_unread_msg_count);
            Host.waitFor(() -> page.findViewById(R.id.tv_user_tel).getVisibility() == View.VISIBLE);
            if (band[1] == null) {
                assertEquals(View.GONE, badge.getVisibility());
            } else {
                assertEquals(band[1], badge.getText().toString());
                // Robolectric records which resource a drawable was created from, so the drawable
                // choice is checked by id.
                assertEquals(Integer.parseInt(band[2]), shadowOf(badge.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void loggedOutShowsThePromptAndRowsOpenTheLoginPage() throws Exception {
        View page = tab(3, R.id.rlayout_my);
        // Logged out, rows such as my bill open the login page; starting it loads
        // CURRENT_WEBVIEW_URL with the login path appended, under a native title bar.
        assertEquals("- -", text(page, R.id.tv_balance));
        assertEquals("- -", text(page, R.id.tv_coupon_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_user_is_no_login).getVisibility());
        page.findViewById(R.id.rlayout_my_bill).performClick();
        Intent login = Host.nextStarted();
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, login.getStringExtra("WEBVIEW_URL_INTENT"));
        WebViewActivity loginPage = Host.start(login);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup)
                loginPage.findViewById(R.id.flayout_webapp)).getChildAt(0);
        assertEquals(Constants.CURRENT_WEBVIEW_URL + Constants.MY_HOMEPAGE_LOGIN, shadowOf(web).getLastLoadedUrl());
        assertNotNull("native title bar by default", loginPage.findViewById(R.id.tv_title));
    }

    @Test
    public void code2001LogsOutAndShowsTheLoggedOutSummary() throws Exception {
        // With this token the tab ends in the logged-out summary and isLogin turns false.
        Host.login("tk-gone");
        View page = tab(3, R.id.rlayout_my);
        Host.waitFor(() -> page.findViewById(R.id.rl_user_is_no_login).getVisibility() == View.VISIBLE
                && "- -".equals(text(page, R.id.tv_balance)));
        assertFalse(((GlobalApplication) home.getApplication()).isLogin());
    }

    @Test
    public void shareSendsTheSharePageToWeChat() throws Exception {
        List<Object> sent = recordWeChat();
        View page = tab(3, R.id.rlayout_my);
        // The invite row opens a share popup; moments sends a WXSceneTimeline request with
        // SHARE_URL and dismisses the popup, friends sends WXSceneSession, recorded in send order.
        page.findViewById(R.id.rlayout_app_invited).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_circle_friends).performClick();
        SendMessageToWX.Req moments = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(Constants.SHARE_URL, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertFalse(popup.isShowing());
        page.findViewById(R.id.rlayout_app_invited).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friends).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);
    }
}
