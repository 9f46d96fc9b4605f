/*
 * Mutable holder for one tag: a String id, an int default flag and two name strings, each with a
 * plain getter and setter.
 */
package com.rensara.sshome.model;

public class VolunteerTag {
	private String id;
	/**
	 * An int rather than a boolean, defaulting to 0 when unset, so callers compare its value.
	 */
	private int iDefaultFlag;
	private String cTraitName;
	private String cMicroPowerName;

	public String getCMicroPowerName() {
		return cMicroPowerName;
	}

	public String getCTraitName() {
		return cTraitName;
	}

	public int getIDefaultFlag() {
		return iDefaultFlag;
	}

	public String getId() {
		return id;
	}

	public void setCMicroPowerName(String cMicroPowerName) {
		this.cMicroPowerName = cMicroPowerName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	public void setIDefaultFlag(int iDefaultFlag) {
		this.iDefaultFlag = iDefaultFlag;
	}

	public void setId(String id) {
		this.id = id;
	}
}
