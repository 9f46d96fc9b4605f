/*
 * Once the map has loaded, marks it loaded in MainActivity and animates the camera to centre on a
 * single target point at zoom level 18.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

final class MapZoomLoadedListener
		implements
			OnMapLoadedListener {
	final MainActivity activity;
	final LatLng target;

	MapZoomLoadedListener(MainActivity act, LatLng pos) {
		activity = act;
		target = pos;
	}

	@Override
	public void onMapLoaded() {
		this.activity.mapLoaded = true;
		this.activity.aMap.animateCamera(
				CameraUpdateFactory.newLatLngZoom(target, 18f));
	}
}
