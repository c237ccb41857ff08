package com.galsatix.zjtc.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsatix.zjtc.activity.SDK_WebApp;

/**
 * @Description 提供外部调用的第三方 测试SDK
 */

public class PaySDK {

    /**
     * jstExtraData数据格式
     * {
     * "appId":"YOUR_APP_ID",
     * "feeLibrary":"xxxxxxxxxxxx",
     * "parkName":"停车场名字",
     * "lotCode":"停车场编号",
     * "supplierCode":"服务商编号",
     * "superiorError":"0",//必传，1-》超级会员已发起支付，0,-》超级会员未发起支付
     * "signInProtocolID":"",//当 superiorError=0  的时候可以不传
     * }
     */


    /**
     * @param jstExtraData 上表参数
     * @param activity     进入页面
     */
    public static void pay(String jstExtraData, Activity activity) throws Exception {
        Intent intent = new Intent(activity, SDK_WebApp.class);
        Bundle bundle = new Bundle();
        bundle.putString("jstExtraData", jstExtraData);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

}
