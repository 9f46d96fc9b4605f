/*
 * Holds a reply to a volunteer request: the replier's easemobId and userId, an accept-or-refuse
 * state, and the volunteer's avatar and name.
 */
package com.rensara.sshome.model;

/**
 * Description: 回复志愿者请求的实体
 * 
 */
public class MicroPowerAnswer {
	/**
	 * easemobId : 环信ID<br>
	 * state : 标识是否接受请求:0接受;1拒绝<br>
	 * userId : easemob_id<br>
	 * cAvatar : 志愿者头像
	 * cName :志愿者名字
	 */
	private String easemobId;
	/**
	 * state is an int whose default of 0 is the accept code, so an answer built without calling
	 * setState reads as accepted.
	 */
	private int state;
	private String userId;
	private String cAvatar;
	private String cName;

	public String getEasemobId() {
		return easemobId;
	}

	public int getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * These accessors use a lower-case c, as in getcAvatar and setcName, unlike the getCAvatar
	 * form used by the other models here.
	 */
	public String getcAvatar() {
		return cAvatar;
	}

	public String getcName() {
		return cName;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setcAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}
}
