/*
 * Holds six int counters for help requested, help given, contact help, volunteers joined, and
 * active and passive contact help. Each is stored and returned unchanged and reads 0 until set.
 */
package com.rensara.sshome.model;

/**
 * Description: 志愿者及助帮助数量信息<br>
 * 
 */
public class MicroPowerCount {
	/**
	 * countForHelper : 请求他人帮助的数量<br>
	 * countHelp : 帮助他人的数量<br>
	 * countUser : 通讯录互帮数量<br>
	 * countVolunteer : 已加入志愿者数量<br>
	 * numActive : 通讯录主动求助的数量<br>
	 * numPassive : 通讯录被动帮助的数量(志愿者与被志愿者互帮的总数量，对于被志愿者来说是震动接受求助，对于志愿者是主动求助的数量)<br>
	 */
	private int countForHelper;
	private int countHelp;
	private int countUser;
	private int countVolunteer;
	/**
	 * numActive and numPassive are independent fields; nothing here keeps them in step with
	 * countUser or any other total, so readers cannot assume the counts add up.
	 */
	private int numActive;
	private int numPassive;

	public int getCountForHelper() {
		return countForHelper;
	}

	public int getCountHelp() {
		return countHelp;
	}

	public int getCountUser() {
		return countUser;
	}

	public int getCountVolunteer() {
		return countVolunteer;
	}

	public int getNumActive() {
		return numActive;
	}

	public int getNumPassive() {
		return numPassive;
	}

	public void setCountForHelper(int countForHelper) {
		this.countForHelper = countForHelper;
	}

	public void setCountHelp(int countHelp) {
		this.countHelp = countHelp;
	}

	public void setCountUser(int countUser) {
		this.countUser = countUser;
	}

	public void setCountVolunteer(int countVolunteer) {
		this.countVolunteer = countVolunteer;
	}

	public void setNumActive(int numActive) {
		this.numActive = numActive;
	}

	public void setNumPassive(int numPassive) {
		this.numPassive = numPassive;
	}
}
