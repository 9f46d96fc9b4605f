/*
 * Wraps one int time that is 0 until set; the field is package-private, so classes in this package
 * can also read it directly.
 */
package com.rensara.sshome.model;

public class TIMES {

	int time;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}


}
