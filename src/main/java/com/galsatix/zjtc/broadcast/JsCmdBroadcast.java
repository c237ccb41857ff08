/*
 * Parses a broadcast intent's string extra as a JSON command and reads its integer type; malformed
 * JSON, or a type that is missing or not numeric, ends in the catch and is only printed.
 */
package com.galsatix.zjtc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCmdBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String cmd = intent.getStringExtra("");
		try {
			JSONObject json = new JSONObject(cmd);
			int type = json.getInt("type");
			switch (type) {
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
