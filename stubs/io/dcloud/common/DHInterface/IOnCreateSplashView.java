// Stand-in for the DCloud web-app runtime (not served; a host program): draws and removes the splash of a web app.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
