package com.rensara.sshome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码(4到6位数字)交给监听
 */
public class SmsReceiver extends BroadcastReceiver {

	public interface MessageListener {
		void OnReceived(String message);
	}

	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	private MessageListener listener;

	public void setOnReceivedMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null)
			return;
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null)
			return;
		for (SmsMessage message : messages) {
			String body = message == null ? null : message.getMessageBody();
			if (body == null)
				continue;
			Matcher m = CODE.matcher(body);
			if (m.find()) {
				listener.OnReceived(m.group());
				return;
			}
		}
	}
}
