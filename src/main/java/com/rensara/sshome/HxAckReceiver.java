/*
 * Receives acknowledgement broadcasts from the chat SDK, stops them, and looks up the acked
 * message by its id in the conversation with the sender before flagging it.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

final class HxAckReceiver extends BroadcastReceiver {
	final MainActivity activity;

	HxAckReceiver(MainActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// abortBroadcast ends delivery of this ordered broadcast to lower-priority receivers.
		abortBroadcast();
		String mid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		// With no conversation or no matching message there is nothing to mark, and the broadcast
		// is still consumed.
		if (conversation != null) {
			// 把message设为已读
			EMMessage msg = conversation.getMessage(mid);
			if (msg != null) {

				// The message is marked acked unless EaseChatActivity.activityInstance is non-null,
				// the message is a single chat, and the sender equals that activity's
				// getToChatUsername().
				if (EaseChatActivity.activityInstance == null) {
					msg.isAcked = true;
				} else {
					if (msg.getChatType() != ChatType.Chat
							|| !from.equals(EaseChatActivity.activityInstance
									.getToChatUsername())) {
						msg.isAcked = true;
					}
				}
			}
		}
	}
}
