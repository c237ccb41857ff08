package com.galsatix.zjtc.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes location-permission outcomes for request code 1 to the activity: a grant calls
 * requestLocationSuccess and a denial calls requestLocationFailed. Other codes are ignored, and a
 * rationale is never requested because needShowRationale returns false.
 */
public class SubstituteDrivingActivity$$PermissionProxy implements PermissionProxy<SubstituteDrivingActivity> {
  @Override
  public void grant(SubstituteDrivingActivity source, int requestCode) {
    switch (requestCode) {
      case 1:
        source.requestLocationSuccess();
        break;
    }
  }

  @Override
  public void denied(SubstituteDrivingActivity source, int requestCode) {
    switch (requestCode) {
      case 1:
        source.requestLocationFailed();
        break;
    }
  }

  @Override
  public void rationale(SubstituteDrivingActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
