/*
 * Drives the splash screen through the launcher intent and checks its advert: a countdown button
 * that also skips to the home activity, the picture loaded from the backend, what a tap on the
 * advert starts for each jump type, and the fallback to home when the backend has no adverts.
 * Backend data is edited with Host.backendData and Host.useBackendData, so each edit must come
 * before splashWithAdvert or Host.start to take effect.
 */
package com.galsatix.zjtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.zjtc.activity.common.SplashActivity;
import com.galsatix.zjtc.activity.homepage.HomepageFragmentActivity;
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

/** The splash advert (job A2). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /**
     * Starts the splash as the launcher would and returns only after the advert view has been
     * given a controller, so the advert is set up before any click or countdown check runs.
     */
    private SplashActivity splashWithAdvert() throws Exception {
        SplashActivity splash = Host.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galsatix.zjtc"));
        SimpleDraweeView advert = splash.findViewById(R.id.advert_img);
        Host.waitFor(() -> advert.getController() != null);
        return splash;
    }

    /**
     * Rewrites the type of the first advert in the backend data; only index 0 is touched, so it
     * must be the advert the splash shows.
     */
    private void advertJumpType(String jumpType) throws Exception {
        JSONObject data = Host.backendData();
        data.getJSONArray("adverts").getJSONObject(0).put("type", jumpType);
        Host.useBackendData(data);
    }

    @Test
    public void advertCountsDownAndSkipGoesHome() throws Exception {
        SplashActivity splash = splashWithAdvert();
        // After one second of looper time the button reads 3, and after one more it reads 2, so
        // the label counts whole seconds down; note the two spaces before the skip text.
        Host.idle(1000);
        Button skip = splash.findViewById(R.id.delay_time_btn);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_view).getVisibility());
        assertEquals("3  跳过", skip.getText().toString());
        Host.idle(1000);
        assertEquals("2  跳过", skip.getText().toString());
        skip.performClick();
        assertEquals(HomepageFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void advertShowsThePictureFromTheBackend() throws Exception {
        SimpleDraweeView advert = splashWithAdvert().findViewById(R.id.advert_img);
        Host.idle(1000);
        Host.waitFor(() -> advert.getHierarchy().hasImage());
    }

    @Test
    public void tappingTheAdvertOpensHomeAndItsPageByJumpType() throws Exception {
        advertJumpType("1");
        SplashActivity splash = splashWithAdvert();
        splash.findViewById(R.id.advert_img).performClick();
        // The tap starts two intents, read here in order: the first carries the page extras, the
        // second names the home activity.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomepageFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Constants.MALL_HOMEPAGE_CHANNEL_DETAIL, page.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("G100", new JSONObject(page.getStringExtra("WEBVIEW_PARAM_INTENT")).getString("goodsId"));
        assertTrue(page.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false));

        advertJumpType("5");
        splash = splashWithAdvert();
        splash.findViewById(R.id.advert_img).performClick();
        page = shadowOf(splash).getNextStartedActivity();
        assertEquals("夏日优惠", page.getStringExtra("WEBVIEW_URL_INTENT"));
        assertFalse(page.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", true));
        assertTrue(page.getBooleanExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", false));
        // Drains the second intent the type 5 tap started, so the null check below sees only what
        // the type 6 tap starts.
        shadowOf(splash).getNextStartedActivity();

        // Jump type 6 leads nowhere: the tap must neither start an activity nor finish the splash.
        advertJumpType("6");
        splash = splashWithAdvert();
        splash.findViewById(R.id.advert_img).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutAdvertGoesHomeAfterASecond() throws Exception {
        JSONObject data = Host.backendData();
        // An empty adverts array is the no-advert case, in which the advert view must end up GONE.
        data.put("adverts", new JSONArray());
        Host.useBackendData(data);
        SplashActivity splash = Host.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galsatix.zjtc"));
        // Half a second of real time, then 1.1 s of looper time, which together pass the
        // one-second wait before home is started.
        Thread.sleep(500);
        Host.idle(1100);
        assertEquals(View.GONE, splash.findViewById(R.id.advert_view).getVisibility());
        assertEquals(HomepageFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
