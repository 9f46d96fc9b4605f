/*
 * Mutable holder of seven server address strings, each stored and returned unchanged through a
 * getter and setter pair.
 */
package com.rensara.sshome.model;

public class UrlConfig {
	/**
	 * Every field is null until its setter runs; nothing adds or checks a scheme or trailing
	 * slash, so callers joining paths must supply separators.
	 */
	private String APP_SERVER;
	private String UPLOAD_SERVER;
	private String WEB_CENTER_SERVER;
	private String IMG_SERVER;
	private String NOTICE_SERVER;
	private String NEXT_CONF_SERVER;
	private String WEB_SHARE_SERVER;

	public String getAPP_SERVER() {
		return APP_SERVER;
	}

	public String getIMG_SERVER() {
		return IMG_SERVER;
	}

	public String getNEXT_CONF_SERVER() {
		return NEXT_CONF_SERVER;
	}

	public String getNOTICE_SERVER() {
		return NOTICE_SERVER;
	}

	public String getUPLOAD_SERVER() {
		return UPLOAD_SERVER;
	}

	public String getWEB_CENTER_SERVER() {
		return WEB_CENTER_SERVER;
	}

	public String getWEB_SHARE_SERVER() {
		return WEB_SHARE_SERVER;
	}

	/**
	 * The parameters shadow the fields, so the this qualifier is what makes each assignment reach
	 * the field rather than the parameter.
	 */
	public void setAPP_SERVER(String APP_SERVER) {
		this.APP_SERVER = APP_SERVER;
	}

	public void setIMG_SERVER(String IMG_SERVER) {
		this.IMG_SERVER = IMG_SERVER;
	}

	public void setNEXT_CONF_SERVER(String NEXT_CONF_SERVER) {
		this.NEXT_CONF_SERVER = NEXT_CONF_SERVER;
	}

	public void setNOTICE_SERVER(String NOTICE_SERVER) {
		this.NOTICE_SERVER = NOTICE_SERVER;
	}

	public void setUPLOAD_SERVER(String UPLOAD_SERVER) {
		this.UPLOAD_SERVER = UPLOAD_SERVER;
	}

	public void setWEB_CENTER_SERVER(String WEB_CENTER_SERVER) {
		this.WEB_CENTER_SERVER = WEB_CENTER_SERVER;
	}

	public void setWEB_SHARE_SERVER(String WEB_SHARE_SERVER) {
		this.WEB_SHARE_SERVER = WEB_SHARE_SERVER;
	}
}
