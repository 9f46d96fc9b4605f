package com.rensara.sshome.model;

/**
 * Customer service account from the start-up config.
 */
public class CustomerService {
	private String name;
	private String portrait;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
