/*
 * Holds one silent period: begin and end times and a week value as Strings, an iState int, and an
 * id. Values are stored unchanged, and nothing checks that the end follows the begin or what form
 * the week text takes.
 */
package com.rensara.sshome.model;

public class SilenceTime {
	private String cBeginTime;
	private String cEndTime;
	private String cWeek;
	private int iState;
	private String id;

	public String getCBeginTime() {
		return cBeginTime;
	}

	public String getCEndTime() {
		return cEndTime;
	}

	public String getCWeek() {
		return cWeek;
	}

	public int getIState() {
		return iState;
	}

	public String getId() {
		return id;
	}

	public void setCBeginTime(String cBeginTime) {
		this.cBeginTime = cBeginTime;
	}

	public void setCEndTime(String cEndTime) {
		this.cEndTime = cEndTime;
	}

	public void setCWeek(String cWeek) {
		this.cWeek = cWeek;
	}

	public void setIState(int iState) {
		this.iState = iState;
	}

	public void setId(String id) {
		this.id = id;
	}
}
