/*
 * Handles new-message broadcasts by looking up the message by its id. It acts only when the
 * message is not for the chat open in EaseChatActivity. In that case it consumes the broadcast,
 * decides whether to notify and lights the unread state. Messages from "SYSTEM" are targeted
 * through their "include" and "exclude" attributes, matched against the current user's id; other
 * senders always notify. Messages that SafeCloudApp.checkHandledByMes accepts also refresh
 * location, groups and the friend list.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 新消息广播接收者
 * 
 */
class MainActivity$NewMessageBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainActivity$NewMessageBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 消息id
		String msgId = intent.getStringExtra("msgid");
		// 消息
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// The check below compares a group message's target group, and any other message's sender,
		// with the open chat; any message found passes when no chat screen exists.
		String username = intent.getStringExtra("from");

		// 如果消息来自当前正在聊天的好友或群组，则不提示
		if (message != null && (EaseChatActivity.activityInstance == null
				|| (message.getChatType() == EMMessage.ChatType.GroupChat ? !message
						.getTo().equals(
								EaseChatActivity.activityInstance.getToChatUsername())
						: !username.equals(EaseChatActivity.activityInstance
								.getToChatUsername())))) {
			// Stops the ordered broadcast here, so lower-priority receivers do not also handle
			// this message.
			abortBroadcast();
			if (message.getFrom() != null) {
				if (message.getFrom().equals("SYSTEM")) {
					try {
						// 获取包含广播
						String to = message.getStringAttribute("include");
						// 排除广播
						String exclude = message.getStringAttribute("exclude");
						// A target of "SYSTEM" reaches everyone whose id is not in exclude; any
						// other target reaches only ids listed in it. Both are substring checks.
						if (to.equals("SYSTEM")) {
							if (!exclude.contains(TopBannerActivity
									.getMyInfo().getId())) {
								activity.notifyNewMessage(message);
							}
						} else {
							if (to.contains(TopBannerActivity
									.getMyInfo().getId())) {
								activity.notifyNewMessage(message);
							}
						}

					} catch (EaseMobException e) {
						// When an attribute cannot be read, the message is still notified.
						activity.notifyNewMessage(message);
					}
				} else {
					activity.notifyNewMessage(message);
				}
			}
			// 设置新消息小红点亮起
			MainActivity.setUnreadState(true);
			// 刷新未读数量
			activity.updateUnreadLabel();
			if (SafeCloudApp.checkHandledByMes(message)) {
				activity.resumeLocationAndGroups();

				SafeCloudApp.getmCache().refreshFriendList(1, null);
			}
		}

	}
}
