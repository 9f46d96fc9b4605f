/*
 * Holds the result of asking for nearby volunteers: the guardianIds, this request's helpId and the
 * pushNum count. guardianIds is a single String rather than a list, and this class does no
 * splitting of it into ids.
 */
package com.rensara.sshome.model;

/**
 * Description:服务器请求附近志愿者后返回的结果
 * 
 */
public class MicroAskResponse {
	/**
	 * guardianIds : 志愿者ID列表<br>
	 * helpId : 此次求助ID<br>
	 * pushNum : 推送志愿者个数<br>
	 */
	private String guardianIds;
	private String helpId;
	/**
	 * pushNum reads 0 when never set.
	 */
	private int pushNum;

	public String getGuardianIds() {
		return guardianIds;
	}

	public String getHelpId() {
		return helpId;
	}

	public int getPushNum() {
		return pushNum;
	}

	public void setGuardianIds(String guardianIds) {
		this.guardianIds = guardianIds;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public void setPushNum(int pushNum) {
		this.pushNum = pushNum;
	}
}
