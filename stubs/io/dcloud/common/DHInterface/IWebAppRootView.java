// Stand-in for the DCloud web-app runtime (not served; a host program): the root view of a web app.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}
