// Plain stand-in for the Baidu navigation SDK (not served), which opens the Baidu map app: it starts
// nothing and throws the not-supported exception that the callers catch.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu map app navigation is not available");
    }
}
