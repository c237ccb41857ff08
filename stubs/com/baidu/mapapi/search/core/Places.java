// Part of the stand-in for the Baidu search servers (not served): the places that the searches
// look through, read from stubs/settings.json ("places"), and a main-thread poster for results.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubsettings.StubSettings;

public class Places {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static List<PoiInfo> all() {
        List<PoiInfo> places = new ArrayList<>();
        JSONArray array = StubSettings.get().optJSONArray("places");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            PoiInfo info = new PoiInfo();
            info.name = item.optString("name");
            info.address = item.optString("address");
            info.city = item.optString("city");
            info.location = new LatLng(item.optDouble("latitude"), item.optDouble("longitude"));
            places.add(info);
        }
        return places;
    }

    public static void post(Runnable result) {
        HANDLER.post(result);
    }
}
