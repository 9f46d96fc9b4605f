package com.rensara.sshome.model;

/**
 * Pedometer steps of a device, as text.
 */
public class Steps {
	private String steps;

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}
}
