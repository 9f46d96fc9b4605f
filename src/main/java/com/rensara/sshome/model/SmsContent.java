/*
 * Wraps a single SMS text String, which is null until set.
 */
package com.rensara.sshome.model;

public class SmsContent {
	private String SMS;

	public String getSMS() {
		return SMS;
	}

	public void setSMS(String sMS) {
		SMS = sMS;
	}

}
