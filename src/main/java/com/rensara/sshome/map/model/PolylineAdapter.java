package com.rensara.sshome.map.model;

import com.amap.api.maps.model.Polyline;

/**
 * A line on whichever map is in use: holds the AMap and the Google polyline, either of which may
 * be null, and applies each call to those present.
 */
public class PolylineAdapter {

	private Polyline aMapPolyline;
	private com.google.android.gms.maps.model.Polyline googlePolyline;

	public PolylineAdapter(Polyline aMapPolyline, com.google.android.gms.maps.model.Polyline googlePolyline) {
		this.aMapPolyline = aMapPolyline;
		this.googlePolyline = googlePolyline;
	}

	public float getZIndex() {
		return aMapPolyline != null ? aMapPolyline.getZIndex() : googlePolyline.getZIndex();
	}

	public void setVisible(boolean visible) {
		if (aMapPolyline != null) {
			aMapPolyline.setVisible(visible);
		}
		if (googlePolyline != null) {
			googlePolyline.setVisible(visible);
		}
	}

	public void remove() {
		if (aMapPolyline != null) {
			aMapPolyline.remove();
		}
		if (googlePolyline != null) {
			googlePolyline.remove();
		}
	}
}
