// Stand-in for the DCloud web-app runtime (not served; a host program): the base of a native feature that pages call. A call runs the public
// method named by the action, with the calling web view and the arguments.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;

public class StandardFeature {

    public void onStart(Context context, Bundle savedInstanceState, String[] runtimeArgs) {
    }

    public void execute(IWebview webview, String action, JSONArray args) throws Exception {
        getClass().getMethod(action, IWebview.class, JSONArray.class).invoke(this, webview, args);
    }
}
