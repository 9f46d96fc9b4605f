package com.rensara.sshome.map.model;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.map.model.standard.ILatLng;

/**
 * One coordinate (degrees, no datum conversion) usable on either map.
 */
public class LatLngAdapter implements ILatLng {

	public final double latitude;
	public final double longitude;

	public LatLngAdapter(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public LatLngAdapter(LatLng latLng) {
		this(latLng.latitude, latLng.longitude);
	}

	@Override
	public LatLng getAMapItem() {
		return new LatLng(latitude, longitude);
	}

	@Override
	public com.google.android.gms.maps.model.LatLng getGoogleItem() {
		return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
	}
}
