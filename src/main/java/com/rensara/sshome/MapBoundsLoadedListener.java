/*
 * When the map finishes loading, marks MainActivity's map as loaded and animates the camera to fit
 * the box spanned by two points, with 100 pixels of padding.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

final class MapBoundsLoadedListener
		implements
			OnMapLoadedListener {
	final MainActivity activity;
	final LatLng corner1;
	final LatLng corner2;

	MapBoundsLoadedListener(MainActivity act, LatLng pos1, LatLng pos2) {
		activity = act;
		corner1 = pos1;
		corner2 = pos2;
	}

	@Override
	public void onMapLoaded() {
		activity.mapLoaded = true;
		// corner1 is passed as the southwest corner and corner2 as the northeast corner of the
		// bounds.
		activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
				new LatLngBounds(corner1, corner2), 100));
	}
}
