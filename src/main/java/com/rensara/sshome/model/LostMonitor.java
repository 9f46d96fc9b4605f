/*
 * Wraps one raw ArrayList whose elements are untyped; the getter returns the stored list itself,
 * so changes made through it show up here.
 */
package com.rensara.sshome.model;

import java.util.ArrayList;

/**
 * Description:用于获取服务器中遗失告警信息时解析Json数据
 * 
 */
public class LostMonitor {

	private ArrayList lostMonitor;

	public ArrayList getLostMonitor() {
		return this.lostMonitor;
	}

	public void setLostMonitor(ArrayList lostMonitor) {
		this.lostMonitor = lostMonitor;
	}
}
