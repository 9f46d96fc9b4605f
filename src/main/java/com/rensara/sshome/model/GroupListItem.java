package com.rensara.sshome.model;

/**
 * A group of the user. isMine 1 = mine; iRescueType 2 = rescue (SOS) on, 1 = off; iLat/iLon are the WGS-84 target.
 */
public class GroupListItem {
	private String id;
	private String groupName;
	private String cGuardianId;
	private int isMine;
	private int memberNum;
	private int iType;
	private int iRescueType;
	private String targetName;
	private String cTargetAddress;
	private double iLat;
	private double iLon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCGuardianId() {
		return cGuardianId;
	}

	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}

	public int getIsMine() {
		return isMine;
	}

	public void setIsMine(int isMine) {
		this.isMine = isMine;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getIType() {
		return iType;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	public int getIRescueType() {
		return iRescueType;
	}

	public void setIRescueType(int iRescueType) {
		this.iRescueType = iRescueType;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getCTargetAddress() {
		return cTargetAddress;
	}

	public void setCTargetAddress(String cTargetAddress) {
		this.cTargetAddress = cTargetAddress;
	}

	public double getILat() {
		return iLat;
	}

	public void setILat(double iLat) {
		this.iLat = iLat;
	}

	public double getILon() {
		return iLon;
	}

	public void setILon(double iLon) {
		this.iLon = iLon;
	}
}
