/*
 * Pairs a cTel string with an editing flag that defaults to false, through plain getters and
 * setters.
 */
package com.rensara.sshome.model;

public class WhiteListItem {
	private String cTel;
	private boolean isEditing;

	public String getCTel() {
		return cTel;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}

	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
}
