package com.rensara.sshome.map.model;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.rensara.sshome.map.model.standard.ILatLng;
import com.rensara.sshome.map.model.standard.IMarkerOptions;

/**
 * Marker settings kept for both maps at once: each setter goes to an AMap and a Google
 * MarkerOptions, and getAMapItem / getGoogleItem hand the one the map in use needs.
 */
public class MarkerOptionsAdapter implements IMarkerOptions {

	private MarkerOptions aMapOptions = new MarkerOptions();
	private com.google.android.gms.maps.model.MarkerOptions googleOptions = new com.google.android.gms.maps.model.MarkerOptions();

	@Override
	public MarkerOptions getAMapItem() {
		return aMapOptions;
	}

	@Override
	public com.google.android.gms.maps.model.MarkerOptions getGoogleItem() {
		return googleOptions;
	}

	@Override
	public IMarkerOptions anchor(float anchorU, float anchorV) {
		aMapOptions.anchor(anchorU, anchorV);
		googleOptions.anchor(anchorU, anchorV);
		return this;
	}

	@Override
	public IMarkerOptions icon(int resId) {
		aMapOptions.icon(BitmapDescriptorFactory.fromResource(resId));
		googleOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(resId));
		return this;
	}

	@Override
	public IMarkerOptions icon(Bitmap bitmap) {
		aMapOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		googleOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
		return this;
	}

	@Override
	public IMarkerOptions position(ILatLng latLng) {
		aMapOptions.position(latLng.getAMapItem());
		googleOptions.position(latLng.getGoogleItem());
		return this;
	}

	@Override
	public IMarkerOptions title(String title) {
		aMapOptions.title(title);
		googleOptions.title(title);
		return this;
	}

	@Override
	public IMarkerOptions snippet(String snippet) {
		aMapOptions.snippet(snippet);
		googleOptions.snippet(snippet);
		return this;
	}

	@Override
	public IMarkerOptions draggable(boolean draggable) {
		aMapOptions.draggable(draggable);
		googleOptions.draggable(draggable);
		return this;
	}
}
