package com.rensara.sshome;

/**
 * 广播action
 */
public class Constants {
	/** MainActivity 收到后重新加载群成员和地图 */
	public static final String ACTION_REFRESH_GROUP_MEMBER_MAP = "REFRESH_GROUP_MEMBER";
	/** MainActivity / MainActivityForGMap 收到后（本地广播）重新加载群列表 */
	public static final String ACTION_REFRESH_GROUP_LIST = "com.safecloud.sandbox.reloadGroupList";
	public static final String ACTION_REFRESH_GROUP_DETAIL_INFO = "com.rensara.sshome.refreshGroupDetailInfo";
}
