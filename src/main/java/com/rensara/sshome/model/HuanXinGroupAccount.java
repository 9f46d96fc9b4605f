/*
 * Pairs an account id with easemobGroupId; both are Strings stored and returned unchanged, and
 * both are null until set.
 */
package com.rensara.sshome.model;

public class HuanXinGroupAccount {
	/**
	 * id : easemob_id<br>
	 * easemobGroupId : 环信组群id<br>
	 */
	private String id;
	private String easemobGroupId;

	public String getEasemobGroupId() {
		return easemobGroupId;
	}

	public String getId() {
		return id;
	}

	public void setEasemobGroupId(String easemobGroupId) {
		this.easemobGroupId = easemobGroupId;
	}

	public void setId(String id) {
		this.id = id;
	}
}
