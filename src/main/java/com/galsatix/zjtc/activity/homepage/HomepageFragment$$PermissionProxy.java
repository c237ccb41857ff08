/*
 * Dispatches MPermissions results for HomepageFragment. For request code 0, a grant calls
 * requestLocationSuccess and a denial calls requestLocationFailed. Any other code is ignored, and
 * rationale has an empty body.
 */
package com.galsatix.zjtc.activity.homepage;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes MPermissions results to HomepageFragment; request code 0 is REQUECT_CODE_LOCATION.
 */
public class HomepageFragment$$PermissionProxy implements PermissionProxy<HomepageFragment> {
    @Override
    public void grant(HomepageFragment source, int requestCode) {
        switch (requestCode){
            case 0:
                source.requestLocationSuccess();
                break;
        }
    }

    @Override
    public void denied(HomepageFragment source, int requestCode) {
        switch (requestCode){
            case 0:
                source.requestLocationFailed();
                break;
        }
    }

    @Override
    public void rationale(HomepageFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Always false, so rationale is never called.
        return false;
    }
}
