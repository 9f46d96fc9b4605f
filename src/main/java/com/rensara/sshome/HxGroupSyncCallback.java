/*
 * Compares the groups the chat SDK returns with the group list held in MainActivity and reports
 * both differences to the server. Groups known locally but missing from the SDK list are sent to
 * the add action as local account ids. Groups in the SDK list but not known locally are sent to
 * the delete action as chat group ids.
 */
package com.rensara.sshome;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

final class HxGroupSyncCallback implements EMValueCallBack<List<EMGroup>> {
	final MainActivity activity;

	HxGroupSyncCallback(MainActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess(List<EMGroup> groups) {
		List<String> add_users = new ArrayList<String>();
		List<String> del_users = new ArrayList<String>();

		List<String> easemob_gids = new ArrayList<String>();
		List<String> local_gids = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		// Logs every SDK group's name and id on one line.
		for (EMGroup group : groups) {
			builder.append("EMGroups: groupName = " + group.getGroupName()
					+ "groupId = " + group.getGroupId() + " -- ");
		}
		L.i(builder.toString());
		for (HuanXinGroupAccount group : MainActivity.getHxGroupList()) {
			local_gids.add(group.getEasemobGroupId());
		}
		for (EMGroup group : groups) {
			easemob_gids.add(group.getGroupId());
		}
		// This is a set difference in both directions using List.contains. For example, local
		// {A,B} against SDK {B,C} gives add [A] and del [C].
		for (String group : local_gids) {
			if (!easemob_gids.contains(group))
				add_users.add(group);
		}
		for (String group : easemob_gids) {
			if (!local_gids.contains(group))
				del_users.add(group);
		}
		StringBuilder add_buf = new StringBuilder();
		// Each missing chat group id maps to the first local account with that id, and that
		// account's id is sent in place of the chat id.
		for (String gid : add_users) {
			for (HuanXinGroupAccount account : MainActivity.getHxGroupList()) {
				if (account.getEasemobGroupId().equals(gid)) {
					add_buf.append(account.getId());
					add_buf.append("|");
					break;
				}
			}
		}
		if (add_buf.length() > 0) {
			// Drops the trailing separator, so ids 5 and 7 become 5|7; a request goes out only
			// when its list is non-empty.
			add_buf.deleteCharAt(add_buf.length() - 1);
			activity.executeRequest("easemob/addEasemobGroupUser.action",
					new ApiParams().with("ids", add_buf.toString()), -1,
					new AddGroupUsersResponseListener(this));
		}
		StringBuffer del_buf = new StringBuffer();
		// Deletes send the chat group ids themselves, with no lookup.
		for (String data : del_users) {
			del_buf.append(data);
			del_buf.append("|");
		}
		if (del_buf.length() > 0) {
			del_buf.deleteCharAt(del_buf.length() - 1);
			activity.executeRequest("easemob/delEasemobGroupUser.action",
					new ApiParams().with("ids", del_buf.toString()), -1,
					new DelGroupUsersResponseListener(this));
		}
	}

	@Override
	public void onError(int code, String message) {
	}
}
