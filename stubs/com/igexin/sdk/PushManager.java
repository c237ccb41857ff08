// Plain stand-in for the Getui push SDK (not served; a push service): it keeps the push service
// and the intent service that the app hands it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushService;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class pushService) {
        this.pushService = pushService;
    }

    public void registerPushIntentService(Context context, Class intentService) {
        this.intentService = intentService;
    }
}
