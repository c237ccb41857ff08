/*
 * Converts GCJ-02 coordinates to Baidu BD-09, the reverse of MapDecryptUtil.bd_decrypt, and
 * measures the distance between two points with the Baidu SDK.
 */
package com.galsatix.zjtc.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * @Description 地图坐标工具
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标
     */
    public static LatLng convertAmpToBaiduLoc(LatLng latLng) {
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // The offsets are added after the polar step, mirroring bd_decrypt, which subtracts them
        // first. LatLng takes latitude first, so the sine part becomes the latitude.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * 两点间距离，单位米
     */
    public static double getLatLngDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }
}
