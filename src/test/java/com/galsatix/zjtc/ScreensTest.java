/*
 * Robolectric tests for three screens: the substitute-driving map with its location, sensor and
 * order checks, the two static driving and subway pages, and scanning a QR code into the charge
 * page. setUp prepares a fresh host for each test. The tests never rely on the system to hand back
 * activity results. They take the request intent from the caller's shadow, run the target with
 * Host.start, and pass its result code and intent back through receiveResult. pickPlace does this
 * for the place search that the driving screen opens, and the scan test does it for the camera
 * request.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.galsatix.zjtc.activity.CaptureActivity;
import com.galsatix.zjtc.activity.SearchParkingActivity;
import com.galsatix.zjtc.activity.SubDrivingActivity;
import com.galsatix.zjtc.activity.SubstituteDrivingActivity;
import com.galsatix.zjtc.activity.SubwayRouteActivity;
import com.galsatix.zjtc.base.GlobalApplication;
import com.galsatix.zjtc.common.Constants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Other screens (jobs G1-G3). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScreensTest {
    /**
     * Set again by each setUp. It supplies the context for explicit intents and holds the location
     * city and address that the tests set and read.
     */
    private GlobalApplication app;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built. It clears the backend and settings properties,
        // drops the default EventBus instance, starts the backend and grants the location, audio,
        // storage and phone permissions.
        app = (GlobalApplication) Host.prepare();
    }

    /** Picks the first place found for the keyword in the search screen that the activity opened. */
    private void pickPlace(Activity caller, String keyword) throws Exception {
        // The caller must just have started the search for a result.
        // getNextStartedActivityForResult removes that entry from the queue, so pickPlace is
        // called once per click.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SearchParkingActivity search = Host.start(intent);
        ((EditText) search.findViewById(R.id.et_search_parking)).setText(keyword);
        ListView results = search.findViewById(R.id.lv_search_result);
        // Results come back from the network asynchronously, so waitFor pumps the main looper
        // until a row exists, and fails after 10 seconds.
        Host.waitFor(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // The finished search's result code and intent are passed to the caller's onActivityResult
        // together with the original request intent, which is what the caller matches its request
        // against.
        shadowOf(caller).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void substituteDrivingPicksStartAndDestinationBeforeTheOrder() throws Exception {
        app.setLocationCity("湛江市");
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // Registers an orientation sensor so the activity's orientation listener has a sensor to
        // attach to. The end of the test checks that destroy detaches it.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION));
        // Built through a controller rather than Host.start because the test drives pause, stop,
        // restart and destroy itself.
        org.robolectric.android.controller.ActivityController<SubstituteDrivingActivity> controller =
                org.robolectric.Robolectric.buildActivity(SubstituteDrivingActivity.class, new Intent(app, SubstituteDrivingActivity.class)).setup();
        SubstituteDrivingActivity activity = controller.get();
        Host.idle(100);
        // myLocationData is read by reflection from the map. A latitude of 21.2767 within 0.001
        // means the first fix reached the map within the 100 ms idled above.
        MyLocationData position = ReflectionHelpers.getField(((MapView) activity.findViewById(R.id.mapview_surround)).getMap(), "myLocationData");
        assertEquals(21.2767, position.latitude, 0.001);
        assertEquals("中国广东省湛江市赤坎区人民大道北", app.getLocationAddress());
        controller.pause().stop().restart().resume();
        // After the pause-stop-restart-resume cycle, the private started flag of the location
        // client must be true again.
        assertTrue((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mLocationClient"), "started"));

        // The order button is pressed three times. With no start it shows one toast. With a start
        // but no destination it shows another. With both set it shows the submitted toast.
        activity.findViewById(R.id.btn_place_order).performClick();
        assertEquals("请先选择您的当前位置，再进行下单~", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_current_location).performClick();
        pickPlace(activity, "人民");
        // The start field takes the name of the first result found for the keyword.
        assertEquals("湛江市人民政府", ((TextView) activity.findViewById(R.id.tv_current_location)).getText().toString());
        activity.findViewById(R.id.btn_place_order).performClick();
        assertEquals("请先选择您的目的地，再进行下单~", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_dest_location).performClick();
        pickPlace(activity, "火车站");
        activity.findViewById(R.id.btn_place_order).performClick();
        assertEquals("订单已提交~", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Destroy runs after the back click has already finished the activity. The orientation
        // listener must be gone from the sensor manager afterwards.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(activity, "mMyOrientationListener")));
    }

    @Test
    public void drivingAndSubwayPagesShowTheirTitleAndPicture() throws Exception {
        // Each row holds the activity class, the id of its image view and the expected title. The
        // loop checks the title, that the image has a drawable, and that the back arrow finishes
        // the page.
        Object[][] pages = {{SubDrivingActivity.class, R.id.iv_subdriving, "代驾"}, {SubwayRouteActivity.class, R.id.iv_subway, "地铁线路图"}};
        for (Object[] page : pages) {
            Activity activity = Host.start(new Intent(app, (Class<?>) page[0]));
            assertEquals(page[2], ((TextView) activity.findViewById(R.id.tv_titlebar_title)).getText().toString());
            assertNotNull(((ImageView) activity.findViewById((Integer) page[1])).getDrawable());
            activity.findViewById(R.id.iv_titlebar_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void scanReadsTheCodeFromTheCameraAndOpensTheScanPage() throws Exception {
        Activity home = Host.launch();
        // Discards one pending started-activity intent, so that the next nextStarted returns the
        // intent that the scan item starts.
        Host.nextStarted();
        ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.rl_item_scan).performClick();
        Intent scan = Host.nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Host.start(scan);
        // CaptureActivity requests a camera picture for result as soon as it starts. This takes
        // that request.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        // Encodes PILE-0001 as a 120×120 QR matrix and copies each module into the bitmap as a
        // black or white pixel, the form of a camera thumbnail returned in the data extra.
        BitMatrix code = new QRCodeWriter().encode("PILE-0001", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Given this photo, the capture screen opens the charge-input web page. The page URL is
        // Constants.SCAN_CHARGE_INPUT, its parameter JSON carries the decoded code, and the
        // capture screen finishes.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent page = Host.nextStarted();
        assertEquals(Constants.SCAN_CHARGE_INPUT, page.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("PILE-0001", new JSONObject(page.getStringExtra("WEBVIEW_PARAM_INTENT")).getString("code"));
        assertTrue(capture.isFinishing());

        // A second capture screen receives a blank 40×40 bitmap. Because it holds no code, the
        // result is a toast instead of a page.
        CaptureActivity blank = Host.start(scan);
        shadowOf(blank).receiveResult(shadowOf(blank).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }
}
