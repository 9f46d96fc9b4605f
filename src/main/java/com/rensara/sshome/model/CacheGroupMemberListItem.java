package com.rensara.sshome.model;

/**
 * One member of a cached group member list.
 */
public class CacheGroupMemberListItem {
	private String id;
	private String cNickname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCNickname() {
		return cNickname;
	}

	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}
}
