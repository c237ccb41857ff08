/*
 * Tests the surround tab of the home activity and the standalone parking map: car parks from the
 * backend appear as map markers and list rows, the counter label tracks every query, and filters,
 * map moves, search results and JS bridge requests change which car parks are queried.
 * openSurround fills the shared home and page fields, so every test that reads them calls it
 * first. The static helpers work on any root view, including ParkingShowActivity's decor view, and
 * map state is read from BaiduMap fields by reflection.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galsatix.zjtc.activity.ParkingShowActivity;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.adapter.ParkingAdapter;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.ParkingNewInfo;
import com.galsatix.zjtc.common.Constants;
import com.galsatix.zjtc.event.ShowSurrounFragmentEvent;
import com.galsatix.zjtc.helper.JsHelper;
import com.galsatix.zjtc.view.ScrollLayout;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The surround tab and ParkingShowActivity (jobs C1-C6). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SurroundTest {
    /**
     * Home activity and the surround fragment's view, both set by openSurround and null until
     * then.
     */
    private Activity home;
    private View page;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /**
     * Fragment index 1 is taken as the surround page and its view is read before the tab click;
     * the intent the click starts is consumed so later nextStarted calls see only what the test
     * starts.
     */
    private void openSurround() throws Exception {
        home = Host.launch();
        page = ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(1).getView();
        home.findViewById(R.id.rlayout_surround).performClick();
        Host.nextStarted();
    }

    /**
     * Returns the counter text with its curly quotes and 个 suffix, for example “4个” for four car
     * parks; tests compare the whole string.
     */
    static String count(View root) {
        return ((TextView) root.findViewById(R.id.tv_query_result)).getText().toString();
    }

    static BaiduMap map(View root) {
        return ((MapView) root.findViewById(R.id.mapview_surround)).getMap();
    }

    /**
     * Simulates a user drag by animating the map status to the point at zoom 17.
     */
    static void moveMap(View root, double latitude, double longitude) {
        map(root).animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(17).build()));
    }

    @Test
    public void nearbyCarParksAsMarkersAndList() throws Exception {
        openSurround();
        // Waits for the query; then the list and the map's overlays both hold four entries, one
        // marker per car park, and the located city is stored on the application.
        Host.waitFor(() -> "“4个”".equals(count(page)));
        assertEquals("停车场", ((TextView) page.findViewById(R.id.tv_query_type)).getText().toString());
        assertEquals(4, ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(map(page), "overlays")).size());
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());
        GlobalApplication app = (GlobalApplication) home.getApplication();
        assertEquals("湛江市", app.getLocationCity());
    }

    @Test
    public void noCarParksGiveTheNoDataView() throws Exception {
        // An empty parks array makes the query find nothing: the counter reads “0个”, the no-data
        // view shows and the sliding list is hidden.
        Host.useBackendData(Host.backendData().put("parks", new JSONArray()));
        openSurround();
        Host.waitFor(() -> "“0个”".equals(count(page)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.scroll_down_layout).getVisibility());
    }

    @Test
    public void aMarkerOpensItsCardAndTheCardOrARowOpensTheDetail() throws Exception {
        openSurround();
        Host.waitFor(() -> "“4个”".equals(count(page)));
        // The marker listener and overlay list are read from the map by reflection; clicking the
        // second marker opens the card for the second car park.
        BaiduMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map(page), "markerClickListener");
        Marker second = (Marker) ((List<?>) ReflectionHelpers.getField(map(page), "overlays")).get(1);
        listener.onMarkerClick(second);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlayout_parking_item).getVisibility());
        assertEquals("人民大道路边停车", ((TextView) page.findViewById(R.id.rlayout_parking_item)
                .findViewById(R.id.tv_parking_name)).getText().toString());
        page.findViewById(R.id.rlayout_parking_item).performClick();
        // The card opens the info page for P0002 while the first list row opens P0001, so cards
        // and rows both map their car park to a parkCode.
        assertTrue(Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT").startsWith(Constants.PARK_PARK_INFO + "?parkCode=P0002"));
        ListView list = page.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(Host.nextStarted().getStringExtra("WEBVIEW_URL_INTENT").startsWith(Constants.PARK_PARK_INFO + "?parkCode=P0001"));
        // The navigation icon on the card shows a popup sheet rather than starting an activity.
        page.findViewById(R.id.rlayout_parking_item).findViewById(R.id.imgview_parking_navigation).performClick();
        PopupWindow sheet = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
    }

    @Test
    public void typeChargingAndRecommendedFilters() throws Exception {
        openSurround();
        Host.waitFor(() -> "“4个”".equals(count(page)));
        // Counts trace the filters: all types 4, side only 1 with the button relabelled, charging
        // on 2 and off again 4. After ShowSurrounFragmentEvent with true, choosing all types gives
        // 2, so the event narrows the next query.
        page.findViewById(R.id.btn_all).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_type_parking).getVisibility());
        page.findViewById(R.id.iv_parking_type_side).performClick();
        Host.waitFor(() -> "“1个”".equals(count(page)));
        assertEquals("路边", ((TextView) page.findViewById(R.id.btn_all)).getText().toString());
        page.findViewById(R.id.iv_parking_type_all).performClick();
        Host.waitFor(() -> "“4个”".equals(count(page)));
        page.findViewById(R.id.rl_charge).performClick();
        Host.waitFor(() -> "“2个”".equals(count(page)));
        page.findViewById(R.id.rl_charge).performClick();
        Host.waitFor(() -> "“4个”".equals(count(page)));
        EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
        page.findViewById(R.id.iv_parking_type_all).performClick();
        Host.waitFor(() -> "“2个”".equals(count(page)));
    }

    @Test
    public void movingTheMap300mQueriesAgainAndTheSheetZooms() throws Exception {
        openSurround();
        Host.waitFor(() -> "“4个”".equals(count(page)));
        // This first move is short, about 200 m by the assertion message, and must not trigger a
        // new query even after real and looper time pass; the second move reaches a spot where one
        // car park is found.
        moveMap(page, 21.2785, 110.3659);
        Host.idle(100);
        Thread.sleep(300);
        Host.idle(100);
        assertEquals("a 200 m move keeps the list", "“4个”", count(page));
        moveMap(page, 21.2115, 110.4045);
        Host.waitFor(() -> "“1个”".equals(count(page)));

        ScrollLayout sheet = page.findViewById(R.id.scroll_down_layout);
        // Closing the sheet keeps the zoom 17 set by moveMap; tapping the result header then sets
        // 15.
        sheet.scrollToExit();
        Host.idle(100);
        assertEquals(17f, ((MapStatus) ReflectionHelpers.getField(map(page), "status")).zoom, 0);
        page.findViewById(R.id.rlayout_query_data_result).performClick();
        Host.idle(100);
        assertEquals(15f, ((MapStatus) ReflectionHelpers.getField(map(page), "status")).zoom, 0);

        // Relocating returns to the located position, whose query gives four again.
        page.findViewById(R.id.rl_relocation).performClick();
        Host.waitFor(() -> "“4个”".equals(count(page)));
    }

    @Test
    public void searchHidesTheTabBarAndRecentresOnThePlaceAndBackReturnsHome() throws Exception {
        openSurround();
        View bar = home.findViewById(R.id.rlayout_bottom);
        Host.waitFor(() -> "“4个”".equals(count(page)));
        page.findViewById(R.id.rl_surround_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchParkingActivity.class.getName(), search.getComponent().getClassName());
        // The search result comes back as latitude and longtitude extras, spelled as the receiving
        // code reads them; the map recentres there and finds one car park.
        shadowOf(home).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 21.2112).putExtra("longtitude", 110.4041));
        Host.waitFor(() -> "“1个”".equals(count(page)));
        assertEquals(View.GONE, bar.getVisibility());
        // The back button returns the pager to item 0 and restores the tab bar hidden during
        // search; a back key on home then only shows the press-again toast.
        page.findViewById(R.id.rl_surround_back).performClick();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distanceLabelsByBand() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        ArrayList<ParkingNewInfo> parks = new ArrayList<>();
        // Range strings are metres: 856.7 shows as 856m with the fraction dropped, 1050 as 1km,
        // 2345 as 2.3km. The other fields are fixed so only the range differs between rows.
        for (String range : new String[]{"856.7", "1050", "2345"}) {
            ParkingNewInfo park = new ParkingNewInfo();
            park.setRang(range);
            park.setParkName("P");
            park.setFareRuleDesc("");
            park.setCarseatLeft("1");
            park.setCarseatSum("2");
            park.setType("02");
            park.setIfelec("0");
            park.setIfsupportmonth("0");
            park.setIfsuportrent("0");
            parks.add(park);
        }
        ParkingAdapter adapter = new ParkingAdapter(app, parks, null);
        String[] expected = {"856m", "1km", "2.3km"};
        for (int i = 0; i < expected.length; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        }
    }

    @Test
    public void theParkingMapPanelMovesBeforeAnyPlaceIsKnown() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Location is denied so no position is ever known; the panel must still move from exit to
        // open and set the zoom to 15.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ParkingShowActivity show = Host.start(new Intent(app, ParkingShowActivity.class).setAction(Constants.EVENT_OUTSIDE));
        ScrollLayout panel = show.findViewById(R.id.scroll_down_layout);
        panel.scrollToExit();
        panel.setToOpen();
        Host.idle(100);
        assertEquals(15, ((com.baidu.mapapi.map.MapStatus) ReflectionHelpers.getField(map(show.getWindow().getDecorView()), "status")).zoom, 0.01);
    }

    @Test
    public void jsTypes3And4OpenTheParkingMapOfThatTypeAroundThePoint() throws Exception {
        // Calls the bridge handler directly with the [callbackId, json] array a page would send;
        // type 3 with a point opens the car park map around it, and type 4 with empty data opens
        // the roadside map.
        new JsHelper().PluginTestFunction(null, new JSONArray().put("cb1")
                .put("{\"type\":3,\"data\":{\"latitude\":21.2112,\"longitude\":110.4041}}"));
        ParkingShowActivity indoor = Host.start(Host.nextStarted());
        View root = indoor.getWindow().getDecorView();
        assertEquals("车场", ((TextView) indoor.findViewById(R.id.tv_parking_type)).getText().toString());
        Host.waitFor(() -> "“1个”".equals(count(root)));
        assertEquals("火车站停车场", ((ParkingNewInfo) ((List<?>) ReflectionHelpers.getField(indoor, "mParkingList")).get(0)).getParkName());

        new JsHelper().PluginTestFunction(null, new JSONArray().put("cb2").put("{\"type\":4,\"data\":{}}"));
        ParkingShowActivity outside = Host.start(Host.nextStarted());
        View outsideRoot = outside.getWindow().getDecorView();
        assertEquals("路边", ((TextView) outside.findViewById(R.id.tv_parking_type)).getText().toString());
        Host.waitFor(() -> "“1个”".equals(count(outsideRoot)));
        outside.findViewById(R.id.tv_parking_search).performClick();
        assertEquals(SearchParkingActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // The list button ends the map activity instead of starting another page.
        outside.findViewById(R.id.btn_list).performClick();
        assertTrue(outside.isFinishing());
    }
}
