// Stand-in for the DCloud web-app runtime (not served; a host program): starts the core for an activity and hands it the activity's
// events: Back goes back in the page history while it can.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.Runtime;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        RInformation.DRAWABLE_SPLASH = activity.getResources().getIdentifier("splash", "drawable", activity.getPackageName());
        return new EntryProxy(listener);
    }

    public boolean onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splash) {
        ICore core = new ICore() {
        };
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
        return true;
    }

    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        if (type == ISysEventListener.SysEventType.onKeyDown && ((Object[]) args)[0].equals(KeyEvent.KEYCODE_BACK)) {
            return Runtime.goBack(activity);
        }
        return false;
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onStop(Activity activity) {
        Runtime.stop(activity);
    }
}
