// Plain stand-in for the Getui push SDK (not served): the base of the service that receives the
// client id and the push messages.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, String payload);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
