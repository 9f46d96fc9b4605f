/*
 * Mutable holder of five String fields, each read and written through a matching getter and setter
 * with no checks or conversion.
 */
package com.rensara.sshome.model;

public class TopListOfHelp {

	/**
	 * Kept as text like every field here, so any numeric ordering or arithmetic on it needs
	 * parsing by the caller.
	 */
	private String top ;
	private String cAvatar ;
	private String cName ;
	private String helpTimes ; 
	/**
	 * A String rather than a boolean, so callers compare its text to read the flag.
	 */
	private String isMeFlag ;
	
	public String getCAvatar() {
		return cAvatar;
	}
	public String getCName() {
		return cName;
	}
	public String getHelpTimes() {
		return helpTimes;
	}
	public String getIsMeFlag() {
		return isMeFlag;
	}
	public String getTop() {
		return top;
	}
	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public void setHelpTimes(String helpTimes) {
		this.helpTimes = helpTimes;
	}
	public void setIsMeFlag(String isMeFlag) {
		this.isMeFlag = isMeFlag;
	}
	public void setTop(String top) {
		this.top = top;
	}
	
	
}
