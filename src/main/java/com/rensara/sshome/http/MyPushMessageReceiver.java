/*
 * Handles callbacks from the Baidu Frontia push SDK. A successful bind records the user id through
 * PushUtils. A pass-through message is parsed from JSON into a TransparentMessage; when it has
 * custom content, it is posted as a notification that opens MessageCenterActivity. The stored
 * message count is then raised, and local broadcasts tell open screens to reload the count and,
 * for certain message types, the group list. Tapping a notification from the SDK opens
 * MainActivity, and the tag and unbind callbacks do nothing.
 */
package com.rensara.sshome.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.MessageCenterActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.model.TransparentMessage;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.PushUtils;

import java.util.List;

/**
 * Push消息处理receiver：处理绑定结果、透传消息和通知点击。
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Holds the last notification id; onMessage reloads it from preferences before each use, so
	 * this field carries no value from one message to the next.
	 */
	private int notiNum;

	/**
	 * 绑定请求的结果回调。绑定成功时记录user id。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		// The response string is built on every call but only logged when L.D is set.
		if (L.D) {
			L.i("baidu push onBind = " + responseString);
		}

		// A non-zero error code or an id of only spaces leaves the bind state untouched.
		if (errorCode == 0 && !TextUtils.isEmpty(userId.trim())) {
			// 绑定成功
			PushUtils.setBind(context, userId, true);
		}

	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		if (L.D) {
			L.i(messageString);
		}

		// A null message is ignored, and a message that parses to nothing or lacks custom content
		// posts no notification and sends no broadcasts.
		if (message != null) {
			TransparentMessage transMessage = JSON.parseObject(message,
					TransparentMessage.class);
			if (transMessage != null && transMessage.getCustom_content() != null) {
				NotificationManager notificationManager = (NotificationManager) context
						.getApplicationContext().getSystemService(
								Context.NOTIFICATION_SERVICE);
				Intent intentNoti = new Intent(context.getApplicationContext(),
						MessageCenterActivity.class);
				intentNoti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
				// PendingIntent, so all of them open the message center the same way.
				PendingIntent pIntent = PendingIntent.getActivity(
						context.getApplicationContext(), 0, intentNoti,
						PendingIntent.FLAG_UPDATE_CURRENT);
				Notification noti = new NotificationCompat.Builder(
						context.getApplicationContext())
						.setContentTitle(transMessage.getTitle())
						.setContentText(transMessage.getDescription())
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pIntent).build();
				// Sound is added to whatever defaults the builder set, while the plain assignment
				// on the next line replaces the flag bits with auto-cancel alone, so a tap
				// dismisses the notification.
				noti.defaults |= Notification.DEFAULT_SOUND;
				noti.flags = Notification.FLAG_AUTO_CANCEL;
				// The stored count plus one becomes the notification id, so a new message appears
				// beside older ones instead of replacing them. For example, a stored 4 gives id 5,
				// and 5 is written back. The count is an int, shared with the Bluetooth alerts.
				notiNum = PrefsUtils.load("messageNum", 0);
				notiNum++;
				notificationManager.notify(notiNum, noti);
				// The count is written back only after notify, and "newmessage" is stored as a
				// long 1.
				PrefsUtils.refresh("messageNum", notiNum);
				PrefsUtils.refresh("newmessage", 1L);
				// 动态刷新消息数量
				Intent newMessage = new Intent();
				// Receivers must be registered with LocalBroadcastManager under this same action
				// string; ordinary context registrations do not get local broadcasts.
				newMessage.setAction("com.safecloud.sandbox.reloadMessageNum");
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						newMessage);
				// 群组列表刷新
				if (transMessage.getCustom_content().getMessageType()
						.contains("10_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("20_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("12_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("29_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("39_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("30_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("40_2")
						|| transMessage.getCustom_content().getMessageType()
								.contains("49_2")) {
					// Reached when the message type contains any of the eight codes as a
					// substring, not only when it equals one.
					Intent intent = new Intent();
					intent.setAction("com.safecloud.sandbox.reloadGroupList");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							intent);
				}
			}
		}
	}

	/**
	 * 接收通知点击的函数，打开主界面。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "description=\"" + description
				+ "\" customContentString=" + customContentString;
		// The SDK's title, description and custom content are not passed on; the activity starts
		// without extras, in a new task because the context is not an activity.
		Intent i = new Intent();
		i.setClass(context.getApplicationContext(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(i);
	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * 解绑定的回调函数。
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

}
