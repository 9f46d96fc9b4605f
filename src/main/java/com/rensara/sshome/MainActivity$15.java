/*
 * Opens PickAddrActivity to choose a new target, filled with the current coordinates and target
 * name, only when the current group's isMine flag is 1.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

class PickAddressClickListener implements View.OnClickListener {
	final MainActivity activity;
	final LatLng latLng;
	final String targetName;

	PickAddressClickListener(MainActivity mainActivity,
			LatLng latlng, String targetName) {
		activity = mainActivity;
		latLng = latlng;
		this.targetName = targetName;
	}

	@Override
	public void onClick(View v) {
		if (MainActivity.currentGroup.getIsMine() != 1)
			return;
		Intent intent = new Intent(activity, PickAddrActivity.class);
		intent.putExtra("lon", latLng.longitude);
		intent.putExtra("lat", latLng.latitude);
		intent.putExtra("targetName", targetName);
		// Request code 3 identifies this pick when its result comes back to the activity.
		activity.startActivityForResult(intent, 3);
	}
}
