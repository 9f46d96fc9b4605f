/*
 * Holds an account id plus the easemobId and easemobPwd pair, each a String stored and returned
 * unchanged, so an unset field reads back as null.
 */
package com.rensara.sshome.model;

/**
 * Description: 服务器返回的开通Easemob连接的用户基本信息
 * 
 */
public class HuanXinAccount {
	/**
	 * id : easemob_id<br>
	 * easemobId : 环信ID<br>
	 * easemobPwd : 环信密码<br>
	 */
	private String id;
	private String easemobId;// 用户环信ID
	/**
	 * The password is held as plain text in memory for as long as this object lives.
	 */
	private String easemobPwd;// 用户环信密码，登录环信时使用此密码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	public String getEasemobPwd() {
		return easemobPwd;
	}

	public void setEasemobPwd(String easemobPwd) {
		this.easemobPwd = easemobPwd;
	}

}
