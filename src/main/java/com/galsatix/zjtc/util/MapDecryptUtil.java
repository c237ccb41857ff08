/*
 * Converts Baidu BD-09 coordinates to GCJ-02 and opens route planning in the Baidu or Amap app.
 * Each jump method builds a URI from a start TipBean and an end TipBean, then hands it to
 * startMap, which fires an ACTION_VIEW intent in a new task. checkApkExist lets a caller test
 * first whether the target map app is installed.
 */
package com.galsatix.zjtc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galsatix.zjtc.bean.LatLonPointBean;
import com.galsatix.zjtc.bean.TipBean;
import com.welnolin.jsjklibrary.utils.CheckApkExistUtils;

/**
 * @Description 调起第三方地图导航，以及百度坐标转高德坐标
 */
public class MapDecryptUtil {

    /**
     * X_PI is pi scaled by 3000/180, as used in the sine and cosine terms below. MapUtils keeps
     * its own copy of the same value.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度（BD-09）坐标转高德（GCJ-02）坐标
     */
    public static LatLonPointBean bd_decrypt(LatLonPointBean point) {
        // The fixed offsets, 0.0065 on longitude and 0.006 on latitude, are removed before the
        // polar step is undone.
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        // The radius and the angle are each corrected by small sine and cosine terms. These are
        // the same terms MapUtils.convertAmpToBaiduLoc adds, here subtracted.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The constructor takes latitude first, so the sine part becomes the latitude and the
        // cosine part the longitude.
        return new LatLonPointBean(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static boolean checkApkExist(Context context, String packageName) {
        return CheckApkExistUtils.checkApkExist(context, packageName);
    }

    /**
     * 调起百度地图路线规划
     */
    public static void jumpToBaiduMap(Context context, TipBean start, TipBean end, String mode) {
        // Baidu takes each point as "lat,lng" text, which latLng builds, and mode is passed
        // through unchanged.
        String uri = "baidumap://map/direction?origin=latlng:" + latLng(start) + "|name:" + start.getName()
                + "&destination=latlng:" + latLng(end) + "|name:" + end.getName() + "&mode=" + mode;
        startMap(context, uri);
    }

    /**
     * 调起高德地图路线规划，type 为出行方式（0 驾车）
     */
    public static void jumpToGaodeMap(Context context, TipBean start, TipBean end, int type) {
        // Amap takes separate lat and lon parameters for each end, and the type argument goes into
        // t.
        String uri = "amapuri://route/plan/?sourceApplication=zjtc"
                + "&slat=" + start.getPoint().getLatitude() + "&slon=" + start.getPoint().getLongitude() + "&sname=" + start.getName()
                + "&dlat=" + end.getPoint().getLatitude() + "&dlon=" + end.getPoint().getLongitude() + "&dname=" + end.getName()
                + "&dev=0&t=" + type;
        startMap(context, uri);
    }

    private static String latLng(TipBean tip) {
        return tip.getPoint().getLatitude() + "," + tip.getPoint().getLongitude();
    }

    private static void startMap(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException, so
        // call checkApkExist first.
        context.startActivity(intent);
    }
}
