package com.galsatix.zjtc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galsatix.zjtc.base.GlobalApplication;
import com.welnolin.jsjklibrary.utils.PreferencesUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric (what a device does): native libraries in test mode,
 * the backend stand-in, granted permissions, starting the activities that the app's intents name,
 * and time passing on the main thread.
 */
public class Host {

    public static Application prepare() throws Exception {
        com.facebook.soloader.SoLoader.setInTestMode();
        System.clearProperty("stubs.backend.data");
        System.clearProperty("stubs.settings");
        // Each test is a fresh device: no subscriber of an earlier test stays registered.
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** The default backend records, to edit for a test. */
    public static JSONObject backendData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend.json")), StandardCharsets.UTF_8));
    }

    /** Makes the backend stand-in answer from the given records. */
    public static void useBackendData(JSONObject data) throws Exception {
        Path file = Files.createTempFile("backend", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.backend.data", file.toString());
    }

    /** Stores a login as the login page does (JS type 15) and reloads it. */
    public static void login(String token) {
        PreferencesUtils.putAppString(RuntimeEnvironment.getApplication(), "TOKEN", token);
        GlobalApplication.reloadPreferences();
    }

    /** Starts the activity that an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher and follows the activities it starts until one stays. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Intent next = null; ; activity = start(next), next = null) {
            for (int step = 0; step < 12 && next == null; step++) {
                Thread.sleep(20);
                idle(500);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                return activity;
            }
        }
    }

    /** The next activity that the app started, as the system would start it. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Makes the location stand-in and the searches use the given settings. */
    public static void useSettings(JSONObject settings) throws Exception {
        Path file = Files.createTempFile("settings", ".json");
        Files.write(file, settings.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.settings", file.toString());
    }

    public static JSONObject settings() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/settings.json")), StandardCharsets.UTF_8));
    }

    /** Lets main-thread time pass. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while replies arrive from the network. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
