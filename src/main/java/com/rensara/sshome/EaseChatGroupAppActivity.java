package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.VoiceRecorder;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.Utils;

import java.io.File;

/**
 * Chat with an app user (chatType 1, extra userId = chat id "hxid…" or "system") or with a group
 * (chatType 2, extra groupId = chat group id, groupName for the title): text and press-to-talk
 * voice messages. A "forward_msg_id" extra sends a copy of that text message here.
 */
public class EaseChatGroupAppActivity extends EaseChatActivity {
	int chatType;
	ListView messageList;
	EditText messageEdit;
	EMConversation conversation;
	MessageAdapter messageAdapter;
	VoiceRecorder voiceRecorder = new VoiceRecorder(new Handler());
	NewMessageBroadcastReceiver newMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_ease_chat_group_app, R.string.title_chat);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = getIntent().getStringExtra(chatType == 1 ? "userId" : "groupId");
		if (chatType == 1) {
			// 单聊: the cached user's name, else the nick the chat contact list holds
			CacheUserInfo info = toChatUsername.length() > 4 ? FileCache.getCacheUserInfo(toChatUsername.substring(4).toUpperCase()) : null;
			User user = (User) SafeCloudApp.getInstance().getContactList().get(toChatUsername);
			setTitle(info != null ? info.getCName() : user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : toChatUsername);
		} else {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			String groupName = getIntent().getStringExtra("groupName");
			setTitle(groupName != null ? groupName : group != null ? group.getGroupName() : toChatUsername);
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		Utils.setUnreadMsgCount(toChatUsername, 0);
		messageList = (ListView) findViewById(R.id.messageListView);
		messageEdit = (EditText) findViewById(R.id.et_sendmessage);
		messageAdapter = new MessageAdapter(this, toChatUsername, chatType);
		messageList.setAdapter(messageAdapter);
		messageList.setSelection(messageList.getCount() - 1);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(new TextMessageBody(messageEdit.getText().toString()), EMMessage.Type.TXT);
				messageEdit.setText("");
			}
		});
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
					} catch (Exception e) {
						SafeCloudApp.toast(R.string.recoding_fail);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= 0 && voiceRecorder.isRecording()) {
					int length = voiceRecorder.stopRecoding();
					if (length > 0)
						sendMessage(new VoiceMessageBody(new File(voiceRecorder.getVoiceFilePath()), length), EMMessage.Type.VOICE);
					else
						SafeCloudApp.toast(length == -1011 ? R.string.Recording_without_permission : R.string.The_recording_time_is_too_short);
				} else if (event.getAction() != MotionEvent.ACTION_MOVE && voiceRecorder.isRecording()) {
					voiceRecorder.discardRecording();
				}
				return true;
			}
		});
		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		EMMessage forwardMsg = forwardMsgId == null ? null : EMChatManager.getInstance().getMessage(forwardMsgId);
		if (forwardMsg != null && forwardMsg.getBody() instanceof TextMessageBody)
			sendMessage(new TextMessageBody(((TextMessageBody) forwardMsg.getBody()).getMessage()), EMMessage.Type.TXT);
	}

	/**
	 * Puts the message into the conversation; the adapter sends it on refresh. Empty text is not sent.
	 */
	void sendMessage(com.easemob.chat.MessageBody body, EMMessage.Type type) {
		if (body instanceof TextMessageBody && ((TextMessageBody) body).getMessage().length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(type);
		if (chatType == 2) // 群聊
			message.setChatType(ChatType.GroupChat);
		message.addBody(body);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		messageAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
		setResult(RESULT_OK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		newMessageReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
		messageAdapter.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (voiceRecorder.isRecording())
			voiceRecorder.discardRecording();
		unregisterReceiver(newMessageReceiver);
	}

	/**
	 * Messages of this conversation are shown here and go no further; others are left to the
	 * receivers below this one.
	 */
	class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null)
				return;
			String username = message.getChatType() == ChatType.GroupChat ? message.getTo() : intent.getStringExtra("from");
			if (toChatUsername.equals(username)) {
				abortBroadcast();
				conversation.resetUnreadMsgCount();
				messageAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
			}
		}
	}
}
