/*
 * Robolectric tests for the place search and the monthly-card car-park list. The search tests type
 * into SearchParkingActivity and wait until the network results fill the list. A pick returns
 * coordinates, name and address as the activity result and stores the place in a LitePal history
 * keyed by userId. The car-park test edits a copy of the backend records and serves it with
 * Host.useBackendData. It then follows SearchOpenRoadsActivity through three loads: around the set
 * location, after the return button, and around a point picked in the search screen. It registers
 * a Picks subscriber on the default EventBus to catch the RoadsBackEvent that a pick posts.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatix.zjtc.activity.SearchOpenRoadsActivity;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.bean.ParkingDetailInfo;
import com.galsatix.zjtc.event.RoadsBackEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/** Place search and the monthly-card car parks (jobs D1, D2). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchTest {
    /**
     * Refilled by each setUp. The tests use it to set location values and read the roads latitude.
     */
    private GlobalApplication app;

    @Before
    public void setUp() throws Exception {
        app = (GlobalApplication) Host.prepare();
        // Results and counts in these tests are asserted after this city is set.
        app.setLocationCity("湛江市");
    }

    private SearchParkingActivity search(Intent intent) throws Exception {
        // setClass keeps any extras already on the intent, so callers can add options such as the
        // speech flag before the activity starts.
        return Host.start(intent.setClass(app, SearchParkingActivity.class));
    }

    /**
     * Writes a USERINFO JSON holding only userId, then stores a token and reloads preferences. The
     * history queries filter on this same userId.
     */
    private static void loginAs(String userId) {
        com.welnolin.jsjklibrary.utils.PreferencesUtils.putAppString(RuntimeEnvironment.getApplication(),
                "USERINFO", "{\"userId\":\"" + userId + "\"}");
        Host.login("tk-zhang");
    }

    @Test
    public void typingSearchesTheCityAndAPickGoesBackAndIntoTheHistory() throws Exception {
        loginAs("u1");
        SearchParkingActivity activity = search(new Intent());
        ((EditText) activity.findViewById(R.id.et_search_parking)).setText("火车站");
        ListView results = activity.findViewById(R.id.lv_search_result);
        // Exactly one row is expected for this keyword with the default backend records.
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("湛江火车站", ((TextView) row.findViewById(R.id.tv_parking_name)).getText().toString());
        // Clicking the row sets RESULT_OK with the extras below and finishes the screen. The
        // longitude key is spelled as the screen writes it.
        results.performItemClick(row, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(21.2052, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(110.3976, result.getDoubleExtra("longtitude", 0), 1e-6);
        assertEquals("湛江火车站", result.getStringExtra("name"));
        assertEquals("广东省湛江市霞山区解放西路", result.getStringExtra("address"));
        assertTrue(activity.isFinishing());
        List<ParkingDetailInfo> history = DataSupport.where("userId = ?", "u1").find(ParkingDetailInfo.class);
        assertEquals("湛江火车站", history.get(0).getName());
    }

    @Test
    public void historyIsTheUsersNewestTenWithoutDuplicatesAndCanBeCleared() throws Exception {
        loginAs("u1");
        // Saves twelve places with searchmarks 131.0 to 142.0. Places 0 to 10 belong to u1 and
        // place 11 to u2, so u1 has eleven and the list should show ten with place 10 on top.
        for (int i = 0; i < 12; i++) {
            ParkingDetailInfo place = new ParkingDetailInfo();
            place.setName("地点" + i);
            place.setAddress("地址" + i);
            place.setLatitude(21 + i);
            place.setLongtitude(110);
            place.setSearchmark(String.valueOf(131.0 + i));
            place.setUserId(i == 11 ? "u2" : "u1");
            place.save();
        }
        SearchParkingActivity activity = search(new Intent());
        ListView history = activity.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("地点10", ((ParkingDetailInfo) history.getAdapter().getItem(0)).getName());

        // With newest first, row 3 is place 7, whose searchmark is 138.0. After the click exactly
        // one such record exists and it is u1's highest id. A repeated pick therefore moves the
        // entry to the top rather than adding a duplicate.
        history.performItemClick(history.getAdapter().getView(3, null, history), 3, 3);
        assertEquals(1, DataSupport.where("searchmark = ?", "138.0").find(ParkingDetailInfo.class).size());
        assertEquals("地点7", DataSupport.where("userId = ?", "u1").order("id desc").limit(1)
                .find(ParkingDetailInfo.class).get(0).getName());

        // A fresh screen is opened so that clear-all is checked on a list loaded from the
        // database.
        activity = search(new Intent());
        activity.findViewById(R.id.tv_delete_all_history).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_search_history)).getAdapter().getCount());
        assertEquals(0, DataSupport.where("userId = ?", "u1").find(ParkingDetailInfo.class).size());
    }

    @Test
    public void aSearchWithoutResultShowsTheNoResultView() throws Exception {
        SearchParkingActivity activity = search(new Intent());
        EditText input = activity.findViewById(R.id.et_search_parking);
        ListView results = activity.findViewById(R.id.lv_search_result);
        input.setText("湛江");
        // Waiting for four results first means the empty state must replace a filled list, not
        // just the initial one.
        Host.waitFor(() -> results.getCount() == 4);
        input.setText("不存在的地点");
        Host.waitFor(() -> activity.findViewById(R.id.layout_search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getCount());
        // Measures and lays out the empty list at 100×100. No assertion follows; the layout pass
        // must simply not throw with zero items.
        results.measure(0, 0);
        results.layout(0, 0, 100, 100);
    }

    @Test
    public void voiceFillsTheSearchField() throws Exception {
        // With isSpeechRecognition set, the screen starts voice input at once. The recognised text
        // fills the field, and the search on it yields one row.
        SearchParkingActivity activity = search(new Intent().putExtra("isSpeechRecognition", true));
        EditText input = activity.findViewById(R.id.et_search_parking);
        Host.waitFor(() -> "湛江火车站".equals(input.getText().toString()));
        ListView results = activity.findViewById(R.id.lv_search_result);
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
    }

    @Test
    public void monthlyCardCarParksAroundThePointAndAPickPostsRoadsBackEvent() throws Exception {
        JSONObject data = Host.backendData();
        JSONArray parks = data.getJSONArray("parks");
        // Marks park 1 as supporting monthly cards, then adds a copy of it as P0007 with a new
        // name and gps 110.4030,21.2100, given as longitude then latitude.
        parks.getJSONObject(1).put("ifsupportmonth", "1");
        parks.put(new JSONObject(parks.getJSONObject(1).toString()).put("parkelecid", "P0007")
                .put("name", "解放西路路边停车").put("gps", "110.4030,21.2100"));
        Host.useBackendData(data);
        app.setLocationLatitude(21.2767);
        app.setLocationLongtitude(110.3659);
        // Works because prepare dropped the earlier default instance, so only this subscriber
        // receives the events.
        Picks subscriber = new Picks();
        EventBus.getDefault().register(subscriber);
        List<RoadsBackEvent> picked = subscriber.picked;

        SearchOpenRoadsActivity activity = Host.start(new Intent(app, SearchOpenRoadsActivity.class).putExtra("searchType", "00"));
        TextView count = activity.findViewById(R.id.tv_roads_num);
        // Around the set location the count text reports exactly one park.
        Host.waitFor(() -> "共1个结果".equals(count.getText().toString()));
        // A copy with ifsupportmonth removed from every park. Reloading at the current position
        // then lists none, which shows the flag decides which parks appear.
        JSONObject broken = new JSONObject(data.toString());
        for (int i = 0; i < parks.length(); i++) {
            broken.getJSONArray("parks").getJSONObject(i).remove("ifsupportmonth");
        }
        Host.useBackendData(broken);
        activity.findViewById(R.id.tv_return_current_position).performClick();
        Host.waitFor(() -> "共0个结果".equals(count.getText().toString()));
        // The good records are restored before the picked-point search so that P0007 can be found.
        Host.useBackendData(data);
        activity.findViewById(R.id.rl_roads_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The returned point 21.2112,110.4041 lies about 0.001 degrees from P0007. The wait below
        // holds until P0007 is the first row.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 21.2112).putExtra("longtitude", 110.4041));
        ListView list = activity.findViewById(R.id.lv_roads_search_result);
        Host.waitFor(() -> list.getAdapter().getCount() > 0 && "解放西路路边停车".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_roads_name)).getText().toString()));
        // Once the list shows a point other than the current location, the
        // return-to-current-position button is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_return_current_position).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The pick posts a RoadsBackEvent of type 17 carrying the park. It also stores the park's
        // latitude, 21.2100 from its gps, as the roads latitude, and finishes the screen.
        JSONObject event = WebTest.json(picked.get(0));
        assertEquals(17, event.getInt("type"));
        assertEquals("P0007", event.getJSONObject("data").getString("parkelecid"));
        assertEquals(21.2100, app.getRoadsLatitude(), 1e-6);
        assertTrue(activity.isFinishing());
    }

    /**
     * EventBus 2 finds handlers by reflection on public methods named onEvent, so the class and
     * method stay public.
     */
    public static class Picks {
        final List<RoadsBackEvent> picked = new ArrayList<>();

        public void onEvent(RoadsBackEvent event) {
            picked.add(event);
        }
    }
}
