/*
 * Describes one map marker: a track point's id and type, alarm type, avatar and its loaded flag,
 * name, nickname, GPS flag and road, receive time, battery, coordinates, registration type,
 * address, base-station count, minutes since the last fix, trait id and voice length. Accessors
 * store and return values unchanged with no checks.
 */
package com.rensara.sshome.model;

public class MarkerInfo{

	private String id;                  //轨迹点id
	/**
	 * Starts false; it is read through isAvatarLoaded() and written through setIsAvatarLoaded().
	 */
	private boolean isAvatarLoaded;     //手环头像是否已获取标志
	/**
	 * markerType is an int defaulting to 0, so a marker whose type is never set counts as a
	 * real-time point.
	 */
	private int markerType;             //轨迹点类型：0，实时定位轨迹点，1，历史轨迹点
	/**
	 * alarmType is a String, so its codes are compared as text, for example "2" rather than 2; it
	 * stays null until an alarm type is set.
	 */
	private String alarmType;           //告警类型：1，紧急求助，2，SOS告警，3，震荡，4，越界
	private String avatar;              //手环头像
	private String cGpsFlag;            //gps标记点
	private String cName;               //手环名称
	private String cNickName;          //被看护人名
	private String cRoad;               //gps轨迹点数组
	private String dRcvTime;            //轨迹接受时间
	/**
	 * Battery starts at 100 rather than 0, so a marker built without battery data reads as full;
	 * for example, new MarkerInfo().getIBattery() returns 100.
	 */
	private int iBattery = 100;         //手环电量
	/**
	 * Coordinates are doubles, so fractional degrees are kept; an unset marker sits at 0.0, 0.0.
	 */
	private double iLat;                  //轨迹点纬度坐标
	private double iLon;                  //轨迹点经度坐标
	private int regType;                //手环注册类型
	private String address;            //标记点位置
	private int btsNum;                 //基站个数
	/**
	 * timeToTag holds a count of minutes as a String, so arithmetic needs a numeric conversion
	 * first.
	 */
	private  String timeToTag;              //上次定位到现在的分钟数
	private  String traitId;            //判断是否有遗失告警ID
	private  String voiceTime;           //紧急求助语音时长

	public String getAlarmType() {
		return alarmType;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCGpsFlag() {
		return cGpsFlag;
	}

	public String getCName() {
		return cName;
	}

	public String getCNickName() {
		return cNickName;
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

	public int getMarkerType() {
		return markerType;
	}

	public int getRegType() {
		return regType;
	}

	public  String getAddress() {
		return address;
	}

	public int getBtsNum(){ return btsNum;}

	public  String getTimeToTag(){ return  timeToTag;}

	public String getId() {
		return id;
	}
	public String getTraitId() {
		return traitId;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public boolean isAvatarLoaded() {
		return isAvatarLoaded;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCNickName(String cNickName) {
		this.cNickName = cNickName;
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

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public  void setAddress(String address){this.address=address;}

	public void setBtsNum(int btsNum){this.btsNum=btsNum;}

	public void setTimeToTag(String timeToTag){this.timeToTag=timeToTag;}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAvatarLoaded(boolean isAvatarLoaded) {
		this.isAvatarLoaded = isAvatarLoaded;
	}

	public void setMarkerType(int markerType) {
		this.markerType = markerType;
	}
	public void setTraitId(String traitId) {this.traitId=traitId;}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

}
