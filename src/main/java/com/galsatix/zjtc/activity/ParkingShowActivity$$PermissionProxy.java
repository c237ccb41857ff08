/*
 * Routes MPermissions results for request code 1 to ParkingShowActivity: a grant calls
 * requestLocationSuccess and a denial calls requestLocationFailed, while any other code is
 * ignored. No rationale step runs, because needShowRationale returns false for every code and
 * rationale has no cases.
 */
package com.galsatix.zjtc.activity;

import com.zhy.m.permission.PermissionProxy;

public class ParkingShowActivity$$PermissionProxy implements
		PermissionProxy<ParkingShowActivity> {

	private final static int REQUEST_CODE = 1;

	@Override
	public void grant(ParkingShowActivity target, int requestCode) {

		switch (requestCode) {
		case REQUEST_CODE: {
			target.requestLocationSuccess();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void denied(ParkingShowActivity target, int requestCode) {

		switch (requestCode) {
		case REQUEST_CODE: {
			target.requestLocationFailed();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void rationale(ParkingShowActivity target, int requestCode) {

		switch (requestCode) {
		}
	}

	@Override
	public boolean needShowRationale(int requestCode) {

		switch (requestCode) {
		}
		return false;
	}

}
