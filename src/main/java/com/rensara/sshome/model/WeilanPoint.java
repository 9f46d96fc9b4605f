package com.rensara.sshome.model;

/**
 * A fence point (WGS-84); a single point is a circle of iRadius metres.
 */
public class WeilanPoint {
	private double latitude;
	private double longitude;
	private double iRadius;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getIRadius() {
		return iRadius;
	}

	public void setIRadius(double iRadius) {
		this.iRadius = iRadius;
	}
}
