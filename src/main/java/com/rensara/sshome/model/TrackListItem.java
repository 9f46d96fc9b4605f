/*
 * Mutable holder for one track entry: text fields for id, times and road, double coordinates, an
 * int battery value and a boolean flag, each reached through a getter and setter with no
 * validation.
 */
package com.rensara.sshome.model;

public class TrackListItem {
	
	/**
	 * The getter is isLocation() but the setter is setLocation(), so bean-style tools see this
	 * property as location rather than isLocation.
	 */
	private boolean isLocation;
	private String id;
	private String startTime;
	private String endTime;
	private String elapsed;
	private String dRcvTime;
	private String cRoad;
	/**
	 * Coordinates default to 0.0 until set, so an item with no coordinates reads as the point 0,0.
	 */
	private double iLat;
	private double iLon;
	/**
	 * Kept as text, not a number.
	 */
	private String angle;
	private String cGpsFlag;
	/**
	 * Defaults to 0 when unset; no range is enforced.
	 */
	private int iBattery;

	public boolean isLocation() {
		return isLocation;
	}
	public String getAngle() {
		return angle;
	}
	public String getCGpsFlag() {
		return cGpsFlag;
	}
	public String getCRoad() {
		return cRoad;
	}
	public String getDRcvTime() {
		return dRcvTime;
	}
	public String getElapsed() {
		return elapsed;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getIBattery() {
		return iBattery;
	}
	public double getILat() {
		return iLat;
	}
	public double getILon() {
		return iLon;
	}
	public String getId() {
		return id;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setAngle(String angle) {
		this.angle = angle;
	}
	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}
	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}
	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
	}
	public void setElapsed(String elapsed) {
		this.elapsed = elapsed;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setIBattery(int iBattery) {
		this.iBattery = iBattery;
	}
	public void setILat(double iLat) {
		this.iLat = iLat;
	}
	public void setILon(double iLon) {
		this.iLon = iLon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
