// Small working replacement for the Baidu geocoding server (not served): a reverse geocode answers
// with the nearest of the places in stubs/settings.json, on the main thread, as the SDK does.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
        listener = null;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        PoiInfo nearest = null;
        for (PoiInfo place : Places.all()) {
            if (nearest == null || DistanceUtil.getDistance(place.location, option.location)
                    < DistanceUtil.getDistance(nearest.location, option.location)) {
                nearest = place;
            }
        }
        if (nearest == null || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
            // Only the city is filled here; the SDK's address detail also gives province, district
            // and street.
            result.addressDetail.city = nearest.city;
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
