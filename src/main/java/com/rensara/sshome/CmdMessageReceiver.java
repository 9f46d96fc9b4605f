/*
 * Broadcast receiver for chat SDK command messages. It stops the broadcast, logs the message's
 * action under the current activity's class name, and shows a toast of a fixed prefix string
 * followed by that action.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

final class CmdMessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	CmdMessageReceiver(MainActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// abortBroadcast ends delivery of this ordered broadcast, so lower-priority receivers
		// never get the message.
		abortBroadcast();
		EMLog.d(activity.currentActivity.getClass().getSimpleName(), "收到透传消息");
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = intent.getParcelableExtra("message");
		// 获取透传消息
		String action = ((CmdMessageBody) message.getBody()).action;

		EMLog.d(activity.currentActivity.getClass().getSimpleName(), String
				.format("透传消息：action:%s,message:%s", action,
						message.toString()));
		SafeCloudApp.toast(activity.getResources().getString(
				R.string.receive_cmd_message)
				+ action);
	}
}
