/*
 * Pairs an int duration with a checked flag, defaulting to 0 and false until set.
 */
package com.rensara.sshome.model;

/**
 * 震动时长实体
 */
public class VibrateParams {
	private int iDuration;
	private boolean checked;

	public boolean getChecked() {
		return checked;
	}

	public int getIDuration() {
		return iDuration;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setIDuration(int iDuration) {
		this.iDuration = iDuration;
	}
}
