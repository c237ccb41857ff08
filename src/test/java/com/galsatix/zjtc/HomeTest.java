/*
 * Robolectric tests that drive the home tab through its real views. Each test launches the host
 * activity through Host, takes the view of the first fragment, clicks views and checks shown text,
 * visibility and the intents that were started. Backend data, settings and login are set through
 * Host before open(), and the helpers read a started intent and the JSON carried in its
 * WEBVIEW_PARAM_INTENT extra. Several tests then change the backend data and reopen the page or
 * switch tabs to check that the page follows the change. Private fragment fields and methods are
 * reached through ReflectionHelpers.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.zjtc.activity.CaptureActivity;
import com.galsatix.zjtc.activity.homepage.HomepageFragment;
import com.galsatix.zjtc.activity.surround.MapSurroundFragment;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.ParkingNewInfo;
import com.galsatix.zjtc.common.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The home tab (jobs B1-B10). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeTest {
    /**
     * Activity from the latest open(); calling open() again replaces it.
     */
    private Activity home;
    /**
     * Root view of fragment 0, the home tab; every id lookup in the helpers searches it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        // Runs before each test body, so any Host.useBackendData or login a test makes applies on
        // top of this preparation.
        Host.prepare();
    }

    /**
     * Launches the home activity and keeps its first fragment's view. Tests that change data or
     * login do so before calling this, so the launch sees the change.
     */
    private void open() throws Exception {
        home = Host.launch();
        page = ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0).getView();
        // Drops the next started intent, if the launch left one, so a later click() returns the
        // intent its own click started.
        Host.nextStarted();
    }

    private TextView text(int id) {
        return page.findViewById(id);
    }

    /**
     * Clicks a view on the home page and returns the next intent Host reports as started, which
     * the tests treat as the click's result.
     */
    private Intent click(int id) {
        page.findViewById(id).performClick();
        return Host.nextStarted();
    }

    /**
     * Page parameters travel as a JSON string in this extra; parsing it lets tests check single
     * fields.
     */
    private static JSONObject param(Intent intent) throws Exception {
        return new JSONObject(intent.getStringExtra("WEBVIEW_PARAM_INTENT"));
    }

    @Test
    public void positionAndAddressAndRefreshLocatesAgain() throws Exception {
        open();
        assertEquals("广东省湛江市赤坎区人民大道北", text(R.id.tv_location_address).getText().toString());
        GlobalApplication app = (GlobalApplication) home.getApplication();
        assertEquals(21.2767, app.getLocationLatitude(), 0.001);
        JSONObject settings = Host.settings();
        settings.getJSONObject("location").put("address", "中国广东省湛江市霞山区解放西路");
        Host.useSettings(settings);
        page.findViewById(R.id.iv_location_refresh).performClick();
        // Lets the refresh finish before the label is read.
        Host.idle(100);
        assertEquals("广东省湛江市霞山区解放西路", text(R.id.tv_location_address).getText().toString());
        assertEquals("中国广东省湛江市霞山区解放西路", app.getLocationAddress());
    }

    @Test
    public void nearbyCarParksAsMarkersAndTheCountOpensRecommendedOnes() throws Exception {
        open();
        // The count is filled in after loading, so the test waits for the text instead of
        // asserting at once.
        Host.waitFor(() -> "共4个".equals(text(R.id.tv_recommend_parking_num).getText().toString()));
        HomepageFragment fragment = (HomepageFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(fragment, "mMarkerList")).size());
        page.findViewById(R.id.tv_recommend_parking_num).performClick();
        ViewPager pager = home.findViewById(R.id.viewpager_main);
        assertEquals(1, pager.getCurrentItem());
        // Fragment 1 is the surround tab that the pager shows after the switch.
        MapSurroundFragment surround = (MapSurroundFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(1);
        assertTrue((Boolean) ReflectionHelpers.getField(surround, "isShowRecommendParking"));
        home.findViewById(R.id.rlayout_home_page).performClick();
        page.findViewById(R.id.view_map).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void markerColourFollowsTheFreeSpaceBand() throws Exception {
        open();
        HomepageFragment fragment = (HomepageFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
        // Each row holds free spaces, total spaces, ifelec and the expected drawable. 50/100
        // expects the enough icon, 20/100 lack, 5/100 empty, a zero total still expects empty, and
        // ifelec 1 expects the charging icon.
        Object[][] bands = {{"50", "100", "0", R.drawable.ic_parking_enough_unselect}, {"20", "100", "0", R.drawable.ic_parking_lack_unselect},
                {"5", "100", "0", R.drawable.ic_parking_empty_unselect}, {"3", "0", "0", R.drawable.ic_parking_empty_unselect},
                {"50", "100", "1", R.drawable.ic_charge_enough_unselect}};
        for (Object[] band : bands) {
            ParkingNewInfo park = new ParkingNewInfo();
            park.setCarseatLeft((String) band[0]);
            park.setCarseatSum((String) band[1]);
            park.setIfelec((String) band[2]);
            Drawable drawable = ReflectionHelpers.callInstanceMethod(fragment, "getMarkerDrawable",
                    ReflectionHelpers.ClassParameter.from(ParkingNewInfo.class, park),
                    ReflectionHelpers.ClassParameter.from(boolean.class, false));
            // The counts form the failure message, so a failing row names itself.
            assertEquals(band[0] + "/" + band[1], band[3], shadowOf(drawable).getCreatedFromResId());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannersShowTheirPicturesCycleAndOpenTheirPageByJumpType() throws Exception {
        open();
        View adView = page.findViewById(R.id.ad_view);
        Host.waitFor(() -> adView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.imgview_single_ad_view).getVisibility());
        // The ad view's first child is taken as its pager, with one child per banner page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) adView).getChildAt(0);
        Host.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            // URLs are joined with spaces so a failed assertion prints every one of them.
            opened.append(Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT")).append(' ');
        }
        assertTrue(opened.toString(), opened.toString().contains(Constants.MALL_HOMEPAGE_CHANNEL_MORE));
        assertTrue(opened.toString(), opened.toString().contains(Constants.PARK_SHOP_INFO));
    }

    @Test
    public void bannerCountNoneShowsThePlaceholderAndOneShowsAlone() throws Exception {
        JSONObject data = Host.backendData();
        JSONArray one = new JSONArray();
        for (int i = 0; i < data.getJSONArray("adverts").length(); i++) {
            JSONObject advert = data.getJSONArray("adverts").getJSONObject(i);
            if ("G101".equals(advert.getString("id")) || "5".equals(advert.getString("advertType"))) {
                one.put(advert);
            }
        }
        // JSONObject.put changes data in place and returns it, so data now holds the filtered
        // list.
        Host.useBackendData(data.put("adverts", one));
        open();
        View single = page.findViewById(R.id.imgview_single_ad_view);
        Host.idle(100);
        assertEquals(View.VISIBLE, single.getVisibility());
        Intent banner = click(R.id.imgview_single_ad_view);
        assertEquals(Constants.MALL_HOMEPAGE_CHANNEL_MORE, banner.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("停车月卡", param(banner).getString("channelName"));

        // Reopening is needed for the home tab to load the emptied advert list.
        Host.useBackendData(data.put("adverts", new JSONArray()));
        open();
        Host.idle(100);
        assertEquals(View.GONE, page.findViewById(R.id.ad_view).getVisibility());
        assertEquals(R.drawable.ic_default_banner, shadowOf(((android.widget.ImageView)
                page.findViewById(R.id.imgview_single_ad_view)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsHeadlinesOpenTheirDetailAndMoreOpensTheList() throws Exception {
        open();
        ListView news = page.findViewById(R.id.list_main_news_view);
        Host.waitFor(() -> news.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_main_news).getVisibility());
        // Row 0 is built straight from the adapter, so its click listener is the one the list
        // would use.
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("湛江新增3000个公共停车位", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        row.findViewById(R.id.rl_news_item).performClick();
        Intent detail = Host.nextStarted();
        assertEquals(Constants.MAIN_NEWS_DETAIL, detail.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("N1", param(detail).getString("newsId"));
        assertEquals(Constants.MAIN_NEWS_LIST, click(R.id.tv_more_news).getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void serviceEntriesAskALoggedOutUserToLogInFirst() throws Exception {
        open();
        assertEquals(Constants.MAIN_ROOM_PARKING, click(R.id.rl_item_room_parking).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, click(R.id.rl_item_road_parking).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, click(R.id.rl_item_car_pay).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, click(R.id.rl_item_booking_space).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(CaptureActivity.class.getName(), click(R.id.rl_item_scan).getComponent().getClassName());
        Host.login("tk-zhang");
        assertEquals(Constants.MAIN_ROAD_PARKING, click(R.id.rl_item_road_parking).getStringExtra("WEBVIEW_URL_INTENT"));
    }

    @Test
    public void ordersInProgressAsACarouselAndOneOwedOrderIsPaidUntilAllAreSettled() throws Exception {
        Host.login("tk-zhang");
        open();
        ViewPager orders = page.findViewById(R.id.vp_parking_status_detail);
        Host.waitFor(() -> orders.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_parking_status).getVisibility());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.ll_parking_dot)).getChildCount());
        assertEquals("您有1笔欠费订单，记得去支付哦～", text(R.id.tv_owe_order_value).getText().toString());
        page.findViewById(R.id.rl_owe_order_cell).performClick();
        Intent[] pay = new Intent[1];
        // The pay intent may not start at once, so the test waits until one arrives. The
        // one-element array lets the lambda store it, since a lambda cannot assign a local
        // variable.
        Host.waitFor(() -> (pay[0] = Host.nextStarted()) != null);
        assertEquals(Constants.PARK_SMARTPAY_PAY_WAY, pay[0].getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("O0901", param(pay[0]).getString("orderId"));
        assertEquals("PSO090113", param(pay[0]).getString("parkpayssn"));

        Host.useBackendData(Host.backendData().put("parkingOrders", new JSONArray()));
        // Leaving for the my tab and coming back is what should make the home tab reload with the
        // emptied data.
        home.findViewById(R.id.rlayout_my).performClick();
        home.findViewById(R.id.rlayout_home_page).performClick();
        Host.waitFor(() -> page.findViewById(R.id.rl_owe_order_cell).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.rl_parking_status).getVisibility());
    }

    @Test
    public void severalOwedOrdersOpenTheRecordAndAnOrderMissingAFieldStillShows() throws Exception {
        JSONObject data = Host.backendData();
        JSONArray orders = data.getJSONArray("parkingOrders");
        orders.getJSONObject(0).remove("iflockcar");
        // The copy is made through toString, so changing its ordid leaves the third order as it
        // was.
        orders.put(new JSONObject(orders.getJSONObject(2).toString()).put("ordid", "O0902"));
        Host.useBackendData(data);
        Host.login("tk-zhang");
        open();
        ViewPager pager = page.findViewById(R.id.vp_parking_status_detail);
        Host.waitFor(() -> "您有2笔欠费订单，记得去支付哦～".equals(text(R.id.tv_owe_order_value).getText().toString()));
        assertEquals(2, pager.getAdapter().getCount());
        Intent record = click(R.id.rl_owe_order_cell);
        assertEquals(Constants.USER_PARK_RECORD, record.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("04", param(record).getString("filter"));
    }

    @Test
    public void chargingShowsARunningClockUntilItEnds() throws Exception {
        Host.login("tk-zhang");
        open();
        TextView clock = text(R.id.tv_charge_time);
        Host.waitFor(() -> clock.getText().toString().startsWith("充电时长:"));
        String first = clock.getText().toString();
        // A real sleep of more than a second, since the label is expected to follow wall-clock
        // time.
        Thread.sleep(1100);
        Host.waitFor(() -> !clock.getText().toString().equals(first));
        Intent state = click(R.id.rl_charge_status);
        assertEquals(Constants.SCAN_CHARGE_STATE, state.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("C1001", param(state).getString("orderId"));

        Host.useBackendData(Host.backendData().put("chargeOrders", new JSONArray()));
        home.findViewById(R.id.rlayout_my).performClick();
        home.findViewById(R.id.rlayout_home_page).performClick();
        Host.waitFor(() -> page.findViewById(R.id.rl_charge_status).getVisibility() == View.GONE);
    }

    @Test
    public void versionCheckShowsTheUpdateDialog() throws Exception {
        open();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1.0", ((TextView) dialog.findViewById(R.id.tv_version_num)).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.rl_version_desc)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_version_close).getVisibility());
        dialog.findViewById(R.id.tv_ordinary_update).performClick();
        assertEquals("http://www.app-host.example/download/zjtc.apk", Host.nextStarted().getDataString());
        dialog.findViewById(R.id.rl_version_close).performClick();
        assertFalse(dialog.isShowing());

        JSONObject data = Host.backendData();
        data.getJSONArray("versions").getJSONObject(0).put("isMandatory", "1");
        Host.useBackendData(data);
        open();
        // Waits for a dialog other than the first, because getLatestDialog keeps returning the old
        // one until the new launch shows its own.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_version_close).getVisibility());
    }

    @Test
    public void guessYouLikeAndTheNearestCarParkCard() throws Exception {
        open();
        android.widget.GridView goods = page.findViewById(R.id.gird_main_guess_view);
        Host.waitFor(() -> goods.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_main_guess_you_like).getVisibility());
        Host.waitFor(() -> page.findViewById(R.id.rl_map_item_cell).getVisibility() == View.VISIBLE);
        assertEquals("赤坎人民广场停车场", text(R.id.tv_parking_name).getText().toString());
        Intent detail = click(R.id.rl_near_parking_item);
        // Only the part up to distance= is fixed, so only that prefix is compared.
        assertTrue(detail.getStringExtra("WEBVIEW_URL_INTENT").startsWith(Constants.PARK_PARK_INFO + "?parkCode=P0001&distance="));
        page.findViewById(R.id.rl_near_other_parking).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void navigationSheetOpensAnInstalledMapAppOrWarns() throws Exception {
        open();
        Host.waitFor(() -> page.findViewById(R.id.rl_map_item_cell).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.imgview_parking_navigation).performClick();
        PopupWindow sheet = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.tv_open_baidu_navigation).performClick();
        assertEquals("您未安装百度地图哦～", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        android.content.pm.PackageInfo gaode = new android.content.pm.PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new android.content.pm.ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        // Registering the package with the shadow package manager lets installed-app lookups find
        // it for the rest of this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        page.findViewById(R.id.imgview_parking_navigation).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_open_gaode_navigation).performClick();
        assertTrue(Host.nextStarted().getDataString().startsWith("amapuri://route/plan/"));

        page.findViewById(R.id.imgview_parking_navigation).performClick();
        // Each tap shows a new popup, so the latest one is fetched again before cancel is tapped.
        PopupWindow cancelled = shadowOf(home.getApplication()).getLatestPopupWindow();
        cancelled.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void recycledGoodsAndNewsRowsKeepNothingOfTheirPreviousItem() throws Exception {
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        List<com.galsatix.zjtc.bean.MallChannelInfo> goods = new java.util.ArrayList<>();
        for (String[] item : new String[][]{{"1", "新品;热卖"}, {"2", "包邮"}}) {
            com.galsatix.zjtc.bean.MallChannelInfo info = new com.galsatix.zjtc.bean.MallChannelInfo();
            info.setGoodsPicture(Constants.COMMON_ENVIRONMENT + "/img/n1.png");
            info.setSellingPrice("1000");
            info.setShopType(item[0]);
            info.setGoodsLable(item[1]);
            info.setGoodsStock(1);
            goods.add(info);
        }
        com.galsatix.zjtc.view.JSGridView grid = new com.galsatix.zjtc.view.JSGridView(activity, null);
        com.galsatix.zjtc.adapter.MainSuggestGoodsAdapter adapter = new com.galsatix.zjtc.adapter.MainSuggestGoodsAdapter(activity, goods);
        // Row 0's view is passed as convertView for position 1, so binding item 1 has to overwrite
        // everything item 0 set.
        View row = adapter.getView(1, adapter.getView(0, null, grid), grid);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ll_label)).getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.tv_goods_price).getVisibility());

        List<com.galsatix.zjtc.bean.MainNewsInfo> news = new java.util.ArrayList<>();
        for (String picture : new String[]{Constants.COMMON_ENVIRONMENT + "/img/n1.png", ""}) {
            com.galsatix.zjtc.bean.MainNewsInfo info = new com.galsatix.zjtc.bean.MainNewsInfo();
            info.setNewsPicture(picture);
            news.add(info);
        }
        com.galsatix.zjtc.adapter.MainNewsAdapter newsAdapter = new com.galsatix.zjtc.adapter.MainNewsAdapter(activity, news);
        // The news adapter is given a null parent, and the reused row goes through the same
        // convertView path.
        View newsRow = newsAdapter.getView(1, newsAdapter.getView(0, null, null), null);
        assertNull(((com.facebook.drawee.view.SimpleDraweeView) newsRow.findViewById(R.id.iv_news_img)).getController());
    }
}
