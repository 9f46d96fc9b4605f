/*
 * Mutable bean holding one point of a history track: an id, text fields for avatar, GPS flag,
 * name, road and receive time, plus battery level, latitude, longitude and registration type. Each
 * field is read and written through a plain accessor pair with no checks, so an unset String reads
 * back as null and an unset number as zero.
 */
package com.rensara.sshome.model;

/**
 * Description:历史轨迹项
 * 
 */
public class HistoryTrackItem {
	/**
	 * id : 轨迹ID<br>
	 * cAvatar : 标记头像<br>
	 * cGpsFlag : GPS标记<br>
	 * cName : 标记名<br>
	 * cRoad : GPS轨迹<br>
	 * dRcvTime : 日期<br>
	 * iBattery : 电池电量<br>
	 * iLat : GPS纬度<br>
	 * iLon : GPS经度<br>
	 * iRegType : 登录方式<br>
	 */
	private String id;
	private String cAvatar;
	private String cGpsFlag;
	private String cName;
	private String cRoad;
	/**
	 * The receive time is kept as text exactly as it was set; this class does no date parsing.
	 */
	private String dRcvTime;
	private int iBattery;
	/**
	 * Latitude and longitude are doubles, so fractional degrees are kept; a point that was never
	 * set reads as 0.0, 0.0.
	 */
	private double iLat;
	private double iLon;
	private int iRegType;

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCGpsFlag() {
		return cGpsFlag;
	}

	public String getCName() {
		return cName;
	}

	public String getCRoad() {
		return cRoad;
	}

	public String getDRcvTime() {
		return dRcvTime;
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

	public int getIRegType() {
		return iRegType;
	}

	public String getId() {
		return id;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}

	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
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

	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}

	public void setId(String id) {
		this.id = id;
	}
}
