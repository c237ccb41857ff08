// Plain stand-in for the maker's pay library (not served): its toast helper.
package jst.com.paylibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
