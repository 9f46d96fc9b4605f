/*
 * Pairs a person's cName and cTel as Strings that are stored and returned unchanged, null until
 * set.
 */
package com.rensara.sshome.model;

/**
 * Description:选人界面需要得到志愿者的姓名和电话
 * 
 */
public class NameAndTel {
	/**
	 * cName : 姓名<br>
	 * cTel : 电话<br>
	 */
	private String cName;
	private String cTel;

	public String getCName() {
		return cName;
	}

	public String getCTel() {
		return cTel;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}
}
