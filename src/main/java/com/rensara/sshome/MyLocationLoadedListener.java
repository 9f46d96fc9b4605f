/*
 * On map load, marks the map loaded and moves the camera, without animation, to the last saved own
 * location at zoom 18. When no location is saved, it moves to a fixed coordinate instead.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.utils.PrefsUtils;

final class MyLocationLoadedListener
		implements
			OnMapLoadedListener {
	final MainActivity activity;

	MyLocationLoadedListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onMapLoaded() {
		activity.mapLoaded = true;
		// getMyLastLocation is read twice, and a null result selects the fixed fallback.
		if (PrefsUtils.getMyLastLocation() != null)
			activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					PrefsUtils.getMyLastLocation(), 18f));
		else
			activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(30.266582, 120.162392), 18f));
	}
}
