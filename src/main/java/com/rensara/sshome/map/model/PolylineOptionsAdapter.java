package com.rensara.sshome.map.model;

import com.amap.api.maps.model.PolylineOptions;
import com.rensara.sshome.map.model.standard.ILatLng;
import com.rensara.sshome.map.model.standard.IPolylineOptions;

/**
 * Line settings applied to an AMap and a Google PolylineOptions together; getAMapItem /
 * getGoogleItem hand the one the map in use needs.
 */
public class PolylineOptionsAdapter implements IPolylineOptions {

	private PolylineOptions aMapOptions;
	private com.google.android.gms.maps.model.PolylineOptions googleOptions;

	public PolylineOptionsAdapter(PolylineOptions aMapOptions, com.google.android.gms.maps.model.PolylineOptions googleOptions) {
		this.aMapOptions = aMapOptions;
		this.googleOptions = googleOptions;
	}

	@Override
	public PolylineOptions getAMapItem() {
		return aMapOptions;
	}

	@Override
	public com.google.android.gms.maps.model.PolylineOptions getGoogleItem() {
		return googleOptions;
	}

	@Override
	public IPolylineOptions add(ILatLng start, ILatLng end) {
		aMapOptions.add(start.getAMapItem(), end.getAMapItem());
		googleOptions.add(start.getGoogleItem(), end.getGoogleItem());
		return this;
	}

	@Override
	public IPolylineOptions width(int width) {
		aMapOptions.width(width);
		googleOptions.width(width);
		return this;
	}

	@Override
	public IPolylineOptions color(int color) {
		aMapOptions.color(color);
		googleOptions.color(color);
		return this;
	}

	@Override
	public IPolylineOptions zIndex(int index) {
		aMapOptions.zIndex(index);
		googleOptions.zIndex(index);
		return this;
	}
}
