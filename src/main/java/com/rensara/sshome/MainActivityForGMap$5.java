/*
 * Closes open info windows when the map is tapped: each member marker that shows one is hidden,
 * then the target marker's.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

class MainActivityForGMap$5 implements OnMapClickListener {
	final MainActivityForGMap activity;

	MainActivityForGMap$5(MainActivityForGMap o) {
		this.activity = o;
	}

	@Override
	public void onMapClick(LatLng point) {
		for (Marker m : (List<Marker>) MainActivityForGMap.memberMarkers) {
			if (m.isInfoWindowShown())
				m.hideInfoWindow();
		}
		// targetMarker may be null and is checked first; memberMarkers must be a non-null list of
		// Marker.
		if (MainActivityForGMap.targetMarker != null && MainActivityForGMap.targetMarker.isInfoWindowShown()) {
			MainActivityForGMap.targetMarker.hideInfoWindow();
		}
	}
}
