/*
 * Holds twelve configuration entries whose field names are upper-case keys. Ten are Strings and
 * two are ints. Each entry has a getter and a setter that store and return the value unchanged,
 * with no range or format checks.
 */
package com.rensara.sshome.model;

public class KeyConfig {
	/**
	 * Most limits and timeouts, such as this maximum count, are Strings. A value like "5" stays
	 * text here, so a reader has to convert it before doing arithmetic, and an unset entry is
	 * null.
	 */
	private String CLOCK_MAX_NUM;
	private String CLOCK_VOICE_TIMEOUT;
	private String CUSTOMER_SERVICE;
	private String EXIGENCY_ALARM;
	/**
	 * FRIEND_GROUP_RANGE and MICRO_POWER_TIMEOUT are the only int fields. They read as 0 when
	 * never set, whereas the String entries read as null.
	 */
	private int FRIEND_GROUP_RANGE;
	private String LOVETELS_MAX_NUM;
	private int MICRO_POWER_TIMEOUT;
	private String REMOTE_PHOTO_TIME_OUT;
	private String REMOTE_RECORDING_TIME_OUT;
	private String UPDATE_FLUSH_TIME;
	private String VOLUNTEER_AVATAR;
	private String WHITELIST_MAX_NUM;

	public String getCLOCK_MAX_NUM() {
		return CLOCK_MAX_NUM;
	}

	public String getCLOCK_VOICE_TIMEOUT() {
		return CLOCK_VOICE_TIMEOUT;
	}

	public String getCUSTOMER_SERVICE() {
		return CUSTOMER_SERVICE;
	}

	public String getEXIGENCY_ALARM() {
		return EXIGENCY_ALARM;
	}

	public int getFRIEND_GROUP_RANGE() {
		return FRIEND_GROUP_RANGE;
	}

	public String getLOVETELS_MAX_NUM() {
		return LOVETELS_MAX_NUM;
	}

	public int getMICRO_POWER_TIMEOUT() {
		return MICRO_POWER_TIMEOUT;
	}

	public String getREMOTE_PHOTO_TIME_OUT() {
		return REMOTE_PHOTO_TIME_OUT;
	}

	public String getREMOTE_RECORDING_TIME_OUT() {
		return REMOTE_RECORDING_TIME_OUT;
	}

	public String getUPDATE_FLUSH_TIME() {
		return UPDATE_FLUSH_TIME;
	}

	public String getVOLUNTEER_AVATAR() {
		return VOLUNTEER_AVATAR;
	}

	public String getWHITELIST_MAX_NUM() {
		return WHITELIST_MAX_NUM;
	}

	/**
	 * Each setter's parameter name differs from its field only in the case of the first letter, so
	 * the bare assignment reaches the field without needing this.
	 */
	public void setCLOCK_MAX_NUM(String cLOCK_MAX_NUM) {
		CLOCK_MAX_NUM = cLOCK_MAX_NUM;
	}

	public void setCLOCK_VOICE_TIMEOUT(String cLOCK_VOICE_TIMEOUT) {
		CLOCK_VOICE_TIMEOUT = cLOCK_VOICE_TIMEOUT;
	}

	public void setCUSTOMER_SERVICE(String cUSTOMER_SERVICE) {
		CUSTOMER_SERVICE = cUSTOMER_SERVICE;
	}

	public void setEXIGENCY_ALARM(String eXIGENCY_ALARM) {
		EXIGENCY_ALARM = eXIGENCY_ALARM;
	}

	public void setFRIEND_GROUP_RANGE(int fRIEND_GROUP_RANGE) {
		FRIEND_GROUP_RANGE = fRIEND_GROUP_RANGE;
	}

	public void setLOVETELS_MAX_NUM(String lOVETELS_MAX_NUM) {
		LOVETELS_MAX_NUM = lOVETELS_MAX_NUM;
	}

	public void setMICRO_POWER_TIMEOUT(int mICRO_POWER_TIMEOUT) {
		MICRO_POWER_TIMEOUT = mICRO_POWER_TIMEOUT;
	}

	public void setREMOTE_PHOTO_TIME_OUT(String rEMOTE_PHOTO_TIME_OUT) {
		REMOTE_PHOTO_TIME_OUT = rEMOTE_PHOTO_TIME_OUT;
	}

	public void setREMOTE_RECORDING_TIME_OUT(String rEMOTE_RECORDING_TIME_OUT) {
		REMOTE_RECORDING_TIME_OUT = rEMOTE_RECORDING_TIME_OUT;
	}

	public void setUPDATE_FLUSH_TIME(String uPDATE_FLUSH_TIME) {
		UPDATE_FLUSH_TIME = uPDATE_FLUSH_TIME;
	}

	public void setVOLUNTEER_AVATAR(String vOLUNTEER_AVATAR) {
		VOLUNTEER_AVATAR = vOLUNTEER_AVATAR;
	}

	public void setWHITELIST_MAX_NUM(String wHITELIST_MAX_NUM) {
		WHITELIST_MAX_NUM = wHITELIST_MAX_NUM;
	}
}
