/*
 * Same shape as CacheFriendList: data version and result strings with plain accessors, both null
 * until set.
 */
package com.rensara.sshome.model;

public class CacheGroupMemberList {
	
	private String dataVer;
	private String result;

	public String getDataVer() {
		return dataVer;
	}

	public String getResult() {
		return result;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
