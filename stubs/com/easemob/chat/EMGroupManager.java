// Stand-in for the Easemob chat SDK 2.x group manager: the groups of the logged-in account, as
// last fetched from ChatServer.
package com.easemob.chat;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Fetches the groups the logged-in account is a member of and keeps them. */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		EMChatManager chatManager = EMChatManager.getInstance();
		if (!chatManager.isConnected())
			throw new EaseMobException(EMChatManager.ERROR_NOT_LOGIN, "not logged in");
		List<EMGroup> list = ChatServer.groupsOf(chatManager.getCurrentUser());
		synchronized (groups) {
			groups.clear();
			for (EMGroup group : list)
				groups.put(group.getGroupId(), group);
		}
		return list;
	}

	public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
		EMChatManager.post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onSuccess(getGroupsFromServer());
				} catch (EaseMobException e) {
					callback.onError(e.getErrorCode(), e.getMessage());
				}
			}
		});
	}

	/** The groups fetched last are already in memory. */
	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		synchronized (groups) {
			return new ArrayList<EMGroup>(groups.values());
		}
	}

	public EMGroup getGroup(String groupId) {
		synchronized (groups) {
			return groups.get(groupId);
		}
	}

	void clear() {
		synchronized (groups) {
			groups.clear();
		}
	}
}
