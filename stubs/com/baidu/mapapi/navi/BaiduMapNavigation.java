// Stand-in for the Baidu navigation SDK (not served): like the SDK, it opens the Baidu map app's
// route from the option's start to its end (the app's baidumap:// direction link), and throws the
// not-supported exception that the callers catch when the app is not installed.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("the Baidu map app is not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + option.startPoint.latitude + "," + option.startPoint.longitude + "|name:" + option.startName
                + "&destination=latlng:" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "|name:" + option.endName + "&mode=driving"));
        intent.setPackage(BAIDU_MAP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
