// Plain stand-in for the maker's pay library (not served; it is a billing service): openWindow
// opens the given page in a web view screen and pays nothing.
package jst.com.paylibrary.helper;

import android.app.Activity;
import android.content.Intent;

public class WebviewHelper {
    private final Activity activity;

    public WebviewHelper(Activity activity) {
        this.activity = activity;
    }

    public void openWindow(String url) {
        activity.startActivity(new Intent(activity, WebviewActivity.class).putExtra("url", url));
    }
}
