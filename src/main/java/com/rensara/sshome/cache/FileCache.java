package com.rensara.sshome.cache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheFriendList;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.CacheGroupMemberList;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PinyinComparator;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录用户数据的缓存: 用户信息、好友列表、群组列表、群成员. 静态方法读写内存(并存入 PrefsUtils 的用户设置),
 * 实例方法向服务器刷新, 结果通过监听返回. refreshType/mode: -1 有缓存时直接用缓存, 0/1 不用请求缓存, 其他用请求缓存.
 */
public class FileCache {

	public interface UserInfoListener<T> {
		void onResponse(T response);
	}

	public interface RefreshCacheListener extends CacheInitializer.InitialListener {
		void onRefreshComplete(boolean success);

		default void onInitialSucceed(Object object) {
			onRefreshComplete(true);
		}

		default void onInitialFailed(Object object) {
			onRefreshComplete(false);
		}
	}

	/**
	 * 只在取到用户信息时回调
	 */
	public interface CacheUserInfoListener extends UserInfoListener<CacheUserInfo> {
		String BACKEY_ID = "backeyId";
		String BACKEY_MD5 = "backeyMd5";

		void onCacheUserInfoComplete(CacheUserInfo cacheUserInfo);

		default void onResponse(CacheUserInfo response) {
			if (response != null)
				onCacheUserInfoComplete(response);
		}
	}

	private static List<CacheUserInfo> allCacheUserInfoList;
	private static CacheFriendList cacheFriendList;
	private static List<CacheFriendListItem> cacheFriendListItems = new ArrayList<CacheFriendListItem>();
	private static List<GroupListItem> cacheGroupList = new ArrayList<GroupListItem>();
	private static Map<String, List<CacheGroupMemberListItem>> cacheGroupMemberMap = new HashMap<String, List<CacheGroupMemberListItem>>();

	// ---------------- 静态读写 ----------------

	public static synchronized List<CacheUserInfo> getAllCacheUserInfoList() {
		if (allCacheUserInfoList == null) {
			String json = PrefsUtils.load("cache_user_info", "");
			// read off the main thread too (MainActivity.syncContactList in ResumeHxTask) while replies change it
			allCacheUserInfoList = new CopyOnWriteArrayList<CacheUserInfo>();
			if (!TextUtils.isEmpty(json))
				allCacheUserInfoList.addAll(JSON.parseArray(json, CacheUserInfo.class));
		}
		return allCacheUserInfoList;
	}

	private static void saveUserInfos() {
		PrefsUtils.refresh("cache_user_info", JSON.toJSONString(getAllCacheUserInfoList()));
	}

	/**
	 * @param id 用户/设备id, 不区分大小写
	 */
	public static CacheUserInfo getCacheUserInfo(String id) {
		if (id == null)
			return null;
		for (CacheUserInfo info : getAllCacheUserInfoList()) {
			if (id.equalsIgnoreCase(info.getId())) {
				CacheFriendListItem friend = getFriend(id);
				if (friend != null && !TextUtils.isEmpty(friend.getCNickname()))
					info.setFriendNickname(friend.getCNickname());
				return info;
			}
		}
		return null;
	}

	private static synchronized void putCacheUserInfos(List<CacheUserInfo> received) {
		List<CacheUserInfo> all = getAllCacheUserInfoList();
		for (CacheUserInfo info : received) {
			for (CacheUserInfo old : all) {
				if (info.getId() != null && info.getId().equalsIgnoreCase(old.getId()))
					all.remove(old);
			}
			all.add(info);
		}
		saveUserInfos();
	}

	public static List<CacheFriendListItem> getCacheFriendList() {
		return cacheFriendListItems;
	}

	private static CacheFriendListItem getFriend(String id) {
		for (CacheFriendListItem item : cacheFriendListItems) {
			if (id.equalsIgnoreCase(item.getCFriendId()))
				return item;
		}
		return null;
	}

	public static void setCacheFriendListStructure(CacheFriendList friendList) {
		cacheFriendList = friendList;
		List<CacheFriendListItem> items = new ArrayList<CacheFriendListItem>();
		if (friendList != null && !TextUtils.isEmpty(friendList.getResult()))
			items.addAll(JSON.parseArray(friendList.getResult(), CacheFriendListItem.class));
		cacheFriendListItems = items;
		PrefsUtils.refresh("cache_friend_list", friendList == null ? "" : JSON.toJSONString(friendList));
	}

	/**
	 * 本地修改好友列表后写回
	 */
	private static void saveFriendList() {
		CacheFriendList friendList = cacheFriendList == null ? new CacheFriendList() : cacheFriendList;
		friendList.setResult(JSON.toJSONString(cacheFriendListItems));
		setCacheFriendListStructure(friendList);
	}

	public static List<GroupListItem> getCacheGroupList() {
		return cacheGroupList;
	}

	/** Refills the one list: the group screens' adapters are built on it once. */
	public static void setCacheGroupList(List<GroupListItem> groupList) {
		if (groupList == cacheGroupList)
			return;
		cacheGroupList.clear();
		if (groupList != null)
			cacheGroupList.addAll(groupList);
	}

	public static void setCacheGroupMemberMap(String groupId, CacheGroupMemberList memberList) {
		List<CacheGroupMemberListItem> items = new ArrayList<CacheGroupMemberListItem>();
		if (memberList != null && !TextUtils.isEmpty(memberList.getResult()))
			items.addAll(JSON.parseArray(memberList.getResult(), CacheGroupMemberListItem.class));
		cacheGroupMemberMap.put(groupId, items);
		PrefsUtils.refresh("cache_group_member_list" + groupId, memberList == null ? "" : JSON.toJSONString(memberList));
	}

	private static void saveGroupMembers(String groupId) {
		CacheGroupMemberList memberList = null;
		String json = PrefsUtils.load("cache_group_member_list" + groupId, "");
		if (!TextUtils.isEmpty(json))
			memberList = JSON.parseObject(json, CacheGroupMemberList.class);
		if (memberList == null)
			memberList = new CacheGroupMemberList();
		memberList.setResult(JSON.toJSONString(getCacheGroupMemberList(groupId)));
		setCacheGroupMemberMap(groupId, memberList);
	}

	public static List<CacheGroupMemberListItem> getCacheGroupMemberList(String groupId) {
		List<CacheGroupMemberListItem> items = cacheGroupMemberMap.get(groupId);
		if (items == null) {
			items = new ArrayList<CacheGroupMemberListItem>();
			cacheGroupMemberMap.put(groupId, items);
		}
		return items;
	}

	public static CacheGroupMemberListItem getCacheGroupMember(String groupId, String memberId) {
		for (CacheGroupMemberListItem item : getCacheGroupMemberList(groupId)) {
			if (item.getId() != null && item.getId().equalsIgnoreCase(memberId))
				return item;
		}
		return null;
	}

	private static GroupListItem getCacheGroup(String groupId) {
		for (GroupListItem group : cacheGroupList) {
			if (group.getId() != null && group.getId().equals(groupId))
				return group;
		}
		return null;
	}

	// ---------------- 服务器刷新 ----------------

	/**
	 * 登录后调用: 从当前用户的设置重新读入用户信息, 再向服务器刷新全部缓存
	 */
	public void init(CacheInitializer.InitialListener listener) {
		synchronized (FileCache.class) {
			allCacheUserInfoList = null;
		}
		getAllCacheUserInfoList();
		CacheInitializer.init(listener);
	}

	public void refreshFriendList(int refreshType, CacheInitializer.InitialListener listener) {
		CacheInitializer.refreshFriendList(refreshType, listener);
	}

	public void refreshGroupInfo(CacheInitializer.InitialListener listener) {
		CacheInitializer.refreshGroupInfo(listener);
	}

	public void refreshGroupList(int refreshType, CacheInitializer.InitialListener listener) {
		CacheInitializer.refreshGroupList(refreshType, listener);
	}

	/**
	 * 刷新群成员, 并取得成员的用户信息后才通知成功
	 */
	public void refreshGroupMemberList(final String groupId, final CacheInitializer.InitialListener listener) {
		CacheInitializer.refreshGroupMemberList(groupId, new CacheInitializer.InitialListener() {
			@Override
			public void onInitialSucceed(final Object object) {
				requestUserInfos(null, memberIds(groupId), 2, new UserInfoListener<List<CacheUserInfo>>() {
					@Override
					public void onResponse(List<CacheUserInfo> response) {
						if (listener != null)
							listener.onInitialSucceed(object);
					}
				});
			}

			@Override
			public void onInitialFailed(Object object) {
				if (listener != null)
					listener.onInitialFailed(object);
			}
		});
	}

	/**
	 * 重新取得群组信息(目标地点、名称), 更新缓存的群组
	 */
	public void refreshGroupDetailInfo(final String groupId, String endTime,
			final CacheInitializer.InitialListener listener) {
		BackeyPost backeyPost = new BackeyPost("friendgroup/findgroupDetailInfo.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						if (response == null || response.state != 2 || TextUtils.isEmpty(response.result)) {
							if (listener != null)
								listener.onInitialFailed(response == null ? null : response.message);
							return;
						}
						GroupListItem detail = JSON.parseObject(response.result, GroupListItem.class);
						GroupListItem group = getCacheGroup(groupId);
						if (group != null && detail != null) {
							if (!TextUtils.isEmpty(detail.getGroupName()))
								group.setGroupName(detail.getGroupName());
							group.setTargetName(detail.getTargetName());
							group.setCTargetAddress(detail.getCTargetAddress());
							group.setILat(detail.getILat());
							group.setILon(detail.getILon());
						}
						if (listener != null)
							listener.onInitialSucceed(response.result);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						if (listener != null)
							listener.onInitialFailed(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("groupId", groupId);
			}
		};
		backeyPost.setShouldCache(false);
		RequestManager.addRequest(backeyPost, null);
	}

	/**
	 * 刷新好友和群成员的告警状态, 结果由 AlarmRefresher 广播
	 */
	public void refreshAlarmInfo(final CacheInitializer.InitialListener listener) {
		List<String> ids = new ArrayList<String>();
		for (CacheFriendListItem friend : cacheFriendListItems)
			ids.add(friend.getCFriendId());
		for (GroupListItem group : cacheGroupList) {
			for (String id : memberIds(group.getId())) {
				if (!ids.contains(id))
					ids.add(id);
			}
		}
		if (listener != null) {
			final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SafeCloudApp.getContext());
			lbm.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					lbm.unregisterReceiver(this);
					listener.onInitialSucceed(intent.getStringExtra("alarm"));
				}
			}, new IntentFilter("com.rensara.sshome.cache.AlarmRefresher.got_alarm_status"));
		}
		new AlarmRefresher().refreshAlarmStatus(null, ids);
	}

	private static List<String> memberIds(String groupId) {
		List<String> ids = new ArrayList<String>();
		for (CacheGroupMemberListItem item : getCacheGroupMemberList(groupId))
			ids.add(item.getId());
		return ids;
	}

	/**
	 * 取得ids的用户信息(按ids顺序, 缺的略过). 向服务器发送各id缓存的dataVer, 只收回有变化的.
	 */
	private void requestUserInfos(Activity activity, final List<String> ids, int mode,
			final UserInfoListener<List<CacheUserInfo>> listener) {
		if (mode == -1 && cachedInfos(ids).size() == ids.size() || ids.isEmpty()) {
			listener.onResponse(cachedInfos(ids));
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			CacheUserInfo info = getCacheUserInfo(id);
			sb.append("|").append(id).append(",")
					.append(info == null || TextUtils.isEmpty(info.getDataVer()) ? "0" : info.getDataVer());
		}
		final ApiParams params = new ApiParams().with("type", "1").with("accounts", sb.substring(1));
		BackeyPost backeyPost = new BackeyPost("user/findUserInfoV2.action", new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if (response != null && response.state == 2 && !TextUtils.isEmpty(response.result)) {
					putCacheUserInfos(JSON.parseArray(response.result, CacheUserInfo.class));
				} else if (response != null && response.state == 1) {
					SafeCloudApp.toast(response.message);
				}
				listener.onResponse(cachedInfos(ids));
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				listener.onResponse(cachedInfos(ids));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		if (mode == 0 || mode == 1)
			backeyPost.setShouldCache(false);
		RequestManager.addRequest(backeyPost, activity);
	}

	private static List<CacheUserInfo> cachedInfos(List<String> ids) {
		List<CacheUserInfo> infos = new ArrayList<CacheUserInfo>();
		for (String id : ids) {
			CacheUserInfo info = getCacheUserInfo(id);
			if (info != null)
				infos.add(info);
		}
		return infos;
	}

	private static List<String> friendIds() {
		List<String> ids = new ArrayList<String>();
		for (CacheFriendListItem friend : cacheFriendListItems)
			ids.add(friend.getCFriendId());
		return ids;
	}

	/**
	 * @param listener 收到用户信息, 取不到时为null
	 */
	public void getCacheUserInfo(Activity activity, final String id, int mode,
			final UserInfoListener<CacheUserInfo> listener) {
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		requestUserInfos(activity, ids, mode, new UserInfoListener<List<CacheUserInfo>>() {
			@Override
			public void onResponse(List<CacheUserInfo> response) {
				listener.onResponse(response.isEmpty() ? null : response.get(0));
			}
		});
	}

	public void refreshCacheUserInfo(String id) {
		refreshCacheUserInfo(id, null);
	}

	public void refreshCacheUserInfo(String id, final UserInfoListener listener) {
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		refreshUserInfoList(null, ids, 1, listener);
	}

	public void refreshUserInfoList(Activity activity, List ids, int mode, final UserInfoListener listener) {
		requestUserInfos(activity, new ArrayList<String>(ids), mode, new UserInfoListener<List<CacheUserInfo>>() {
			@Override
			public void onResponse(List<CacheUserInfo> response) {
				if (listener != null)
					listener.onResponse(response);
			}
		});
	}

	/**
	 * 所有好友的用户信息
	 */
	public void getFriendDetailList(Activity activity, int mode, UserInfoListener listener) {
		refreshUserInfoList(activity, friendIds(), mode, listener);
	}

	/**
	 * 指定好友的用户信息
	 */
	public void getSelectedFriendDetailList(Activity activity, List<FriendListItem> friends, int mode,
			UserInfoListener listener) {
		List<String> ids = new ArrayList<String>();
		for (FriendListItem friend : friends)
			ids.add(friend.getCFriendId());
		refreshUserInfoList(activity, ids, mode, listener);
	}

	/**
	 * 好友列表(含名称、头像、类型), 按拼音排序
	 */
	public void getSortedFriendDetailList(Activity activity, int mode, final UserInfoListener listener) {
		requestUserInfos(activity, friendIds(), mode, new UserInfoListener<List<CacheUserInfo>>() {
			@Override
			public void onResponse(List<CacheUserInfo> response) {
				List<FriendListItem> items = new ArrayList<FriendListItem>();
				for (CacheFriendListItem friend : cacheFriendListItems) {
					CacheUserInfo info = getCacheUserInfo(friend.getCFriendId());
					if (info == null)
						continue;
					FriendListItem item = new FriendListItem();
					item.setCFriendId(friend.getCFriendId());
					item.setCNickname(friend.getCNickname());
					item.setCName(info.getCName());
					item.setCAvatar(info.getCAvatar());
					item.setIRegType(info.getIRegType());
					item.setAlarmType(info.getAlarmType());
					item.setSimValid(info.getDValidity());
					items.add(item);
				}
				Collections.sort(items, new PinyinComparator());
				listener.onResponse(items);
			}
		});
	}

	public void getGroupMemberDetailList(Activity activity, String groupId, int mode,
			final UserInfoListener listener) {
		requestUserInfos(activity, memberIds(groupId), mode, new UserInfoListener<List<CacheUserInfo>>() {
			@Override
			public void onResponse(List<CacheUserInfo> response) {
				listener.onResponse(new ArrayList<CacheUserInfo>(response));
			}
		});
	}

	/**
	 * 群里指定成员(如前N个)的用户信息
	 */
	public void getGroupMemberDetailTopNUserInfo(Activity activity, String groupId, List<String> ids,
			int mode, UserInfoListener listener) {
		refreshUserInfoList(activity, ids, mode, listener);
	}

	// ---------------- 本地修改 ----------------

	public void addFriendListItem(String friendId) {
		if (getFriend(friendId) == null) {
			CacheFriendListItem item = new CacheFriendListItem();
			item.setCFriendId(friendId);
			cacheFriendListItems.add(item);
			saveFriendList();
		}
		refreshCacheUserInfo(friendId);
	}

	public void deleteFriendListItem(String friendId) {
		CacheFriendListItem item = getFriend(friendId);
		if (item != null) {
			cacheFriendListItems.remove(item);
			saveFriendList();
		}
	}

	public void renameFriendListItem(String friendId, String nickname) {
		CacheFriendListItem item = getFriend(friendId);
		if (item != null) {
			item.setCNickname(nickname);
			saveFriendList();
		}
		CacheUserInfo info = getCacheUserInfo(friendId);
		if (info != null) {
			info.setFriendNickname(nickname);
			saveUserInfos();
		}
	}

	public void deleteGroupListItem(String groupId) {
		GroupListItem group = getCacheGroup(groupId);
		if (group != null)
			cacheGroupList.remove(group);
		cacheGroupMemberMap.remove(groupId);
		PrefsUtils.refresh("cache_group_member_list" + groupId, "");
	}

	public void modifyMyGroupName(String groupId, String groupName) {
		GroupListItem group = getCacheGroup(groupId);
		if (group != null)
			group.setGroupName(groupName);
	}

	public void addGroupMemberListItem(String groupId, List items) {
		List<CacheGroupMemberListItem> members = getCacheGroupMemberList(groupId);
		for (Object o : items) {
			CacheGroupMemberListItem item = (CacheGroupMemberListItem) o;
			if (getCacheGroupMember(groupId, item.getId()) == null)
				members.add(item);
		}
		saveGroupMembers(groupId);
	}

	public void deleteGroupMemberListItem(String groupId, String memberId) {
		CacheGroupMemberListItem item = getCacheGroupMember(groupId, memberId);
		if (item != null) {
			getCacheGroupMemberList(groupId).remove(item);
			saveGroupMembers(groupId);
		}
	}

	public void addGroupMemberNickNameCache(String groupId, String memberId, String nickname) {
		CacheGroupMemberListItem item = getCacheGroupMember(groupId, memberId);
		if (item != null) {
			item.setCNickname(nickname);
			saveGroupMembers(groupId);
		}
	}

	/**
	 * 我在群里的昵称
	 */
	public void addGroupNicknameCache(String groupId, String nickname) {
		PrefsUtils.refresh("group_nickname_" + groupId, nickname);
		if (SafeCloudApp.getMyLoginInfo() != null)
			addGroupMemberNickNameCache(groupId, SafeCloudApp.getMyLoginInfo().getId(), nickname);
	}

	public String getMyGroupNickName(String groupId) {
		return PrefsUtils.load("group_nickname_" + groupId, "");
	}

	/**
	 * 筛掉重复的用户信息(同一id留最后取得的), 存下并返回其JSON
	 */
	public String screenAndReturnString(Activity activity) {
		synchronized (FileCache.class) {
			List<CacheUserInfo> all = getAllCacheUserInfoList();
			for (int i = all.size() - 1; i >= 0; i--) {
				for (int j = i - 1; j >= 0; j--) {
					if (all.get(j).getId() != null && all.get(j).getId().equalsIgnoreCase(all.get(i).getId())) {
						all.remove(j);
						i--;
					}
				}
			}
			saveUserInfos();
		}
		return PrefsUtils.load("cache_user_info", "");
	}

	/**
	 * 退出登录时清空
	 */
	public void clearCache() {
		allCacheUserInfoList = null;
		cacheFriendList = null;
		cacheFriendListItems = new ArrayList<CacheFriendListItem>();
		cacheGroupList.clear();
		cacheGroupMemberMap.clear();
	}
}
