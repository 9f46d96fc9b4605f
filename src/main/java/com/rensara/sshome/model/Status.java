package com.rensara.sshome.model;

/**
 * On/off status of a device function (1 = on).
 */
public class Status {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
