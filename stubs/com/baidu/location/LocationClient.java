// Plain stand-in for the Baidu location SDK (not served), which reads the device's position:
// start() hands the registered listeners the fix from stubs/settings.json ("location"), and again
// every scan span while started. Address fields come only when the options ask for them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubsettings.StubSettings;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's client uses it to reach the device's location
     * services.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readFix() {
        JSONObject fix = StubSettings.get().optJSONObject("location");
        boolean address = option.needAddress;
        return new BDLocation(fix.optDouble("latitude"), fix.optDouble("longitude"),
                (float) fix.optDouble("radius", 0), (float) fix.optDouble("direction", 0),
                address ? fix.optString("address") : null,
                address ? fix.optString("province") : null,
                address ? fix.optString("city") : null);
    }
}
