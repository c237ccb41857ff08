/*
 * Routes the results of permission request code 1 for MapSurroundFragment: a grant calls
 * requestLocationSuccess and a denial calls requestLocationFailed. Any other request code is
 * ignored, no rationale is ever requested, and rationale does nothing.
 */
package com.galsatix.zjtc.activity.surround;

import com.zhy.m.permission.PermissionProxy;

public class MapSurroundFragment$$PermissionProxy implements PermissionProxy<MapSurroundFragment> {
    @Override
    public void grant(MapSurroundFragment source, int requestCode) {
        switch (requestCode){
            case 1:
                source.requestLocationSuccess();
                break;
        }
    }

    @Override
    public void denied(MapSurroundFragment source, int requestCode) {
        switch (requestCode){
            case 1:
                source.requestLocationFailed();
                break;
        }
    }

    @Override
    public void rationale(MapSurroundFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
