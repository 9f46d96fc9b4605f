/*
 * Opens a detail screen for a group member on tap, choosing the screen by regType.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final MainActivity activity;
	final int regType;
	final String friendId;

	DetailClickListener(MainActivity mainActivity, int type, String id) {
		activity = mainActivity;
		regType = type;
		friendId = id;
	}

	@Override
	public void onClick(View v) {
		// Type 5 goes to AppDetailActivity with only the id; every other type, e.g. 2, goes to
		// DeviceDetailActivity, which also receives regType.
		if (regType == 5) {
			Intent intent = new Intent(activity, AppDetailActivity.class);
			intent.putExtra("friendId", friendId);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, DeviceDetailActivity.class);
			intent.putExtra("regType", regType);
			intent.putExtra("friendId", friendId);
			activity.startActivity(intent);
		}
	}
}
