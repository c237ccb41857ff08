// Stand-in for the DCloud web-app runtime (not served; a host program): a running web app.
package io.dcloud.common.DHInterface;

public interface IApp {
    interface IAppStatusListener {
        void onStart();

        void onPause(IApp app, IApp next);

        boolean onStop();

        String onStoped(boolean stopped, String reason);
    }

    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);
}
