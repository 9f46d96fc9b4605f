package com.rensara.sshome.map.model;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

/**
 * A marker on whichever map is in use: holds the AMap and the Google marker, either of which may
 * be null, and applies each call to those present. Reads come from the AMap marker when there is
 * one.
 */
public class MarkerAdapter {

	private Marker aMapMarker;
	private com.google.android.gms.maps.model.Marker googleMarker;

	public MarkerAdapter(Marker aMapMarker, com.google.android.gms.maps.model.Marker googleMarker) {
		this.aMapMarker = aMapMarker;
		this.googleMarker = googleMarker;
	}

	public com.google.android.gms.maps.model.Marker getGoogleItem() {
		return googleMarker;
	}

	public LatLngAdapter getPosition() {
		if (aMapMarker != null) {
			return new LatLngAdapter(aMapMarker.getPosition());
		}
		com.google.android.gms.maps.model.LatLng position = googleMarker.getPosition();
		return new LatLngAdapter(position.latitude, position.longitude);
	}

	public String getId() {
		return aMapMarker != null ? aMapMarker.getId() : googleMarker.getId();
	}

	public String getSnippet() {
		return aMapMarker != null ? aMapMarker.getSnippet() : googleMarker.getSnippet();
	}

	public void setSnippet(String snippet) {
		if (aMapMarker != null) {
			aMapMarker.setSnippet(snippet);
		}
		if (googleMarker != null) {
			googleMarker.setSnippet(snippet);
		}
	}

	public void setIcon(Bitmap bitmap) {
		if (aMapMarker != null) {
			aMapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		if (googleMarker != null) {
			googleMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
		}
	}

	public void setVisible(boolean visible) {
		if (aMapMarker != null) {
			aMapMarker.setVisible(visible);
		}
		if (googleMarker != null) {
			googleMarker.setVisible(visible);
		}
	}

	/**
	 * Degrees, as AMap counts them; Google Maps turns the other way.
	 */
	public void setRotateAngle(int angle) {
		if (aMapMarker != null) {
			aMapMarker.setRotateAngle(angle);
		}
		if (googleMarker != null) {
			googleMarker.setRotation(360 - angle);
		}
	}

	public void remove() {
		if (aMapMarker != null) {
			aMapMarker.remove();
		}
		if (googleMarker != null) {
			googleMarker.remove();
		}
	}

	public void showInfoWindow() {
		if (aMapMarker != null) {
			aMapMarker.showInfoWindow();
		}
		if (googleMarker != null) {
			googleMarker.showInfoWindow();
		}
	}

	public void hideInfoWindow() {
		if (aMapMarker != null) {
			aMapMarker.hideInfoWindow();
		}
		if (googleMarker != null) {
			googleMarker.hideInfoWindow();
		}
	}

	public boolean isInfoWindowShown() {
		return (aMapMarker != null && aMapMarker.isInfoWindowShown())
				|| (googleMarker != null && googleMarker.isInfoWindowShown());
	}
}
