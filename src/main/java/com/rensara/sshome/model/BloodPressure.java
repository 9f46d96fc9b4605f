/*
 * Holds one blood pressure record: a guardian id, a creation time string, systolic and diastolic
 * values and an int type, with plain accessors and no validation.
 */
package com.rensara.sshome.model;

public class BloodPressure {   
	
	private String cGuardianId;
	private String dCreated;
	/**
	 * Both pressure values are strings, so callers must parse them before comparing or charting,
	 * and iType reads 0 until set.
	 */
	private String diastolic_pressure;
	private int iType;
	private String systolic_pressure;

	public String getCGuardianId() {
		return this.cGuardianId;
	}

	public String getDCreated() {
		return this.dCreated;
	}

	public String getDiastolic_pressure() {
		return this.diastolic_pressure;
	}

	public int getIType() {
		return this.iType;
	}

	public String getSystolic_pressure() {
		return this.systolic_pressure;
	}

	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}

	public void setDCreated(String dCreated) {
		this.dCreated = dCreated;
	}

	public void setDiastolic_pressure(String diastolic_pressure) {
		this.diastolic_pressure = diastolic_pressure;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	public void setSystolic_pressure(String systolic_pressure) {
		this.systolic_pressure = systolic_pressure;
	}

}
