package com.rensara.sshome;

import com.rensara.sshome.model.CacheUserInfo;

/**
 * 地图上成员操作菜单: 持有主界面和所操作的成员, 供各确认/取消按钮使用
 */
class MemberActionListener {
	final MainActivity activity;
	final CacheUserInfo info;

	MemberActionListener(MainActivity activity, CacheUserInfo info) {
		this.activity = activity;
		this.info = info;
	}
}
