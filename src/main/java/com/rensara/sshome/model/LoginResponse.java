/*
 * Holds the fields returned after a login or verification: an account id, cAk, avatar, name, phone
 * number, a setup-finished flag, a report interval, a registration flag and a user level. Values
 * are stored and returned unchanged.
 */
package com.rensara.sshome.model;

/**
 * Description:登录或验证成功后返回的基本信息
 * 
 */
public class LoginResponse {
	/**
	 * cAk : ak<br>
	 * cAvatar : 头像<br>
	 * cName : 手环名称<br>
	 * cTel : 用户号码<br>
	 * hasFinished : 是否设置完成标志:0,未完成;1,已完成<br>
	 * iInterval ：标记上报间隔<br>
	 * id: easemob_id<br>
	 * isRegister : 标识是否已注册过<br>
	 * isSuper ：1为超级用户，2为普通用户<br>
	 */
	private String id;
	private String cAk;
	private String cAvatar;
	private String cName;
	private String cTel;
	/**
	 * hasFinished and isSuper are Strings holding codes such as "0"/"1" or "1"/"2", so they have
	 * to be compared as text, not as numbers.
	 */
	private String hasFinished;
	private int iInterval;
	/**
	 * isRegister is an int, so unlike the String flags it reads as 0 when never set.
	 */
	private int isRegister;
	private String isSuper;

	public String getCAk() {
		return cAk;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCName() {
		return cName;
	}

	public String getCTel() {
		return cTel;
	}
	public String getHasFinished() {
		return hasFinished;
	}

	public int getIInterval() {
		return iInterval;
	}

	public String getId() {
		return id;
	}

	public int getIsRegister() {
		return isRegister;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setCAk(String cAk) {
		this.cAk = cAk;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}
	public void setHasFinished(String hasFinished) {
		this.hasFinished = hasFinished;
	}

	public void setIInterval(int iInterval) {
		this.iInterval = iInterval;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}
}
