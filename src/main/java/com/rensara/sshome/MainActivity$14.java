/*
 * Starts navigation from the user's position to the destination given at construction when tapped.
 */
package com.rensara.sshome;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.utils.PrefsUtils;

class NavigateClickListener implements View.OnClickListener {
	final MainActivity activity;
	final LatLng destination;

	NavigateClickListener(MainActivity mainActivity, LatLng destLatLng) {
		this.activity = mainActivity;
		destination = destLatLng;
	}

	@Override
	public void onClick(View v) {
		double slat;
		double slng;

		// With no current fix on the map, the last location saved in preferences is used as the
		// start; either way the start is also kept in lastLatLng.
		if (activity.aMap.getMyLocation() == null) {
			slat = PrefsUtils.getMyLastLocation().latitude;
			slng = PrefsUtils.getMyLastLocation().longitude;
		} else {
			slat = activity.aMap.getMyLocation().getLatitude();
			slng = activity.aMap.getMyLocation().getLongitude();
		}
		activity.lastLatLng = new LatLng(slat, slng);

		activity.startNavi(slat, slng, destination.latitude,
				destination.longitude);
	}
}
