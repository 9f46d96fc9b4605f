/*
 * Long-press handler for the member avatar list that opens a chat or a profile. Position 0 is the
 * group chat, position 1 is the user's own info, and later positions map to the entry at the same
 * index in memberAvatarItems. When the chat server is not connected, a chat request reloads chat
 * users instead. The return value tells the list whether the press was consumed.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener;

class MainActivityForGMap$7 implements OnItemLongClickListener {
	final MainActivityForGMap activity;

	MainActivityForGMap$7(MainActivityForGMap o) {
		this.activity = o;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		boolean ret = false;
		// A null adapter item means nothing happens and false is returned.
		if (parent.getAdapter().getItem(position) != null) {
			if (position != 0 && position != 1) {
				GroupMemberListItem item = (GroupMemberListItem) MainActivityForGMap.memberAvatarItems.get(position);
				String guardianId = item.getCGuardianId();
				// Only members with a guardian id that is not the user's own can be chatted with;
				// registration type 5 opens a single chat in the group-app screen, and other types
				// open one only when Utils.isFriendDevice accepts the id.
				if (!TextUtils.isEmpty(guardianId) && !guardianId.equals(TopBannerActivity.getMyInfo().getId()) && item.getIRegType() == 5) {
					// 绑定手机的家庭成员
					if (EMChatManager.getInstance().isConnected()) {
						Intent intent = new Intent(activity.currentActivity, EaseChatGroupAppActivity.class);
						// 单聊环信id
						intent.putExtra("chatType", 1);
						// The chat id is hxid plus the lower-cased guardian id, so AB12 becomes
						// hxidab12.
						intent.putExtra("userId", "hxid" + guardianId.toLowerCase());
						activity.startActivity(intent);
					} else {
						// Even when it only reloads users, the press counts as handled.
						activity.loadEasemobUsers();
					}
					ret = true;
				} else if (!TextUtils.isEmpty(guardianId) && !guardianId.equals(TopBannerActivity.getMyInfo().getId()) && item.getIRegType() != 5
						&& Utils.isFriendDevice(guardianId)) {
					if (EMChatManager.getInstance().isConnected()) {
						// 单聊环信id
						Intent intent = new Intent(activity.currentActivity, EaseChatDeviceActivity.class);
						intent.putExtra("chatType", 1);
						intent.putExtra("userId", "hxid" + guardianId.toLowerCase());
						intent.putExtra("id", item.getCGuardianId());
						activity.startActivity(intent);
					} else {
						activity.loadEasemobUsers();
					}
					ret = true;
				}
			}

			else {
				if (position == 0) {
					if (EMChatManager.getInstance().isConnected()) {
						// A group with 0 or 1 members shows a notice and consumes the press
						// without opening a chat.
						if (MainActivityForGMap.currentGroup.getMemberNum() == 0) {
							activity.showInfoPopup(activity.getString(R.string.home_no), null);
							return true;
						}
						if (MainActivityForGMap.currentGroup.getMemberNum() == 1) {
							activity.showInfoPopup(activity.getString(R.string.home_only), null);
							return true;
						}
						// Without a chat group id for the current group, or without a local group
						// for that id, the groups are reloaded and no chat opens this time.
						if ((MainActivityForGMap.getHXGroupId(MainActivityForGMap.currentGroupId) == null)
								|| (EMGroupManager.getInstance().getGroup(MainActivityForGMap.getHXGroupId(MainActivityForGMap.currentGroupId)) == null)) {
							// show loading
							activity.showInfoPopup(activity.getString(R.string.home_loading), null);
							// 没有环信群组，需要查询
							activity.loadEasemobGroups();
							return true;
						}
						// 群组环信id
						Intent intent = new Intent(activity.currentActivity, EaseChatGroupAppActivity.class);
						intent.putExtra("groupName", MainActivityForGMap.currentGroup.getGroupName());
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", MainActivityForGMap.getHXGroupId(MainActivityForGMap.currentGroupId));
						activity.startActivity(intent);

					} else {
						activity.loadEasemobUsers();
					}
					ret = true;
				} else if (position == 1) {
					activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
					ret = true;
				}
			}
		}
		return ret;
	}
}
