// Plain stand-in for Google Play services app indexing (not served).
package com.google.android.gms.appindexing;

public class AppIndex {
    public static final Object API = new Object();
}
