// Stand-in for the chat demo's helpers: storage check and the one-line text of a message shown
// in notifications.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.rensara.sshome.R;

public class CommonUtils {
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The text of a text message, else the name of the message's kind. */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case LOCATION:
			return context.getString(R.string.location_prefix) + " " + ((LocationMessageBody) message.getBody()).getAddress();
		case IMAGE:
			return context.getString(R.string.picture);
		case VOICE:
			return context.getString(R.string.audio_message_abstract);
		case VIDEO:
			return context.getString(R.string.video);
		case FILE:
			return context.getString(R.string.file);
		default:
			return "";
		}
	}
}
