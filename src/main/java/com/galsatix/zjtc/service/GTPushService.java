/*
 * Empty Service started by the Getui SDK; it offers no binding, so onBind returns null.
 */
package com.galsatix.zjtc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * @Description 个推推送服务，由个推SDK启动
 */
public class GTPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
