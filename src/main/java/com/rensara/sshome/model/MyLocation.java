package com.rensara.sshome.model;

/**
 * My own position as last broadcast by the location service (GCJ-02), with accuracy radius and bearing.
 */
public class MyLocation {
	private double lat;
	private double lng;
	private float radius;
	private float bearing;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}
}
