/*
 * Holds one alarm time entry: a remark, a time string, a URL, a week string, an int mode, an int
 * state and an id, each with a plain getter and setter that does no parsing or validation.
 */
package com.rensara.sshome.model;

public class AlarmTime {

	private String cRemark;
	private String cTime;
	private String cUrl;
	private String cWeek;

	public String getCRemark() {
		return this.cRemark;
	}

	public String getCTime() {
		return this.cTime;
	}

	public String getCUrl() {
		return this.cUrl;
	}

	public String getCWeek() {
		return this.cWeek;
	}

	public int getIMode() {
		return this.iMode;
	}

	public int getIState() {
		return this.iState;
	}

	public String getId() {
		return this.id;
	}

	public void setCRemark(String cRemark) {
		this.cRemark = cRemark;
	}

	public void setCTime(String cTime) {
		this.cTime = cTime;
	}

	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public void setCWeek(String cWeek) {
		this.cWeek = cWeek;
	}

	public void setIMode(int iMode) {
		this.iMode = iMode;
	}

	public void setIState(int iState) {
		this.iState = iState;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * These fields are declared after the accessors, which Java allows; iMode and iState read as 0
	 * until set.
	 */
	private int iMode;
	private int iState;
	private String id;
}
