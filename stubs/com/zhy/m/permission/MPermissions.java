// Small working replacement for MPermissions (not served): asks for the permissions through the
// activity or fragment (or answers at once when they are already granted), then calls grant or
// denied on the source's $$PermissionProxy.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (granted(activity, permissions)) {
            proxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (granted(fragment.getActivity(), permissions)) {
            proxy(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        answer(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        answer(fragment, requestCode, grantResults);
    }

    private static void answer(Object source, int requestCode, int[] grantResults) {
        // An empty grantResults array counts as denied here, unlike MPermissions, which calls
        // grant whenever no result is denied.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            proxy(source).grant(source, requestCode);
        } else {
            proxy(source).denied(source, requestCode);
        }
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object source) {
        try {
            return (PermissionProxy<Object>) Class.forName(source.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no permission proxy for " + source.getClass().getName(), e);
        }
    }
}
