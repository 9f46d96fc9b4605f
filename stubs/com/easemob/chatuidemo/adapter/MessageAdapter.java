// Stand-in for the chat demo's message list adapter: one row per message of the conversation
// (built in code: text, or the kind of message; images with a thumbnail; voices play on click,
// locations open on the map).
// As in the demo, a message the screen has put into the conversation in status CREATE is sent
// from here; a voice sent in a device chat is then passed on to the device.
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.rensara.sshome.AMapDisplayActivity;
import com.rensara.sshome.EaseChatDeviceActivity;

public class MessageAdapter extends BaseAdapter {
	private final Context context;
	private final String username;
	private final EMConversation conversation;
	private EMMessage[] messages = new EMMessage[0];

	public MessageAdapter(Context context, String username, int chatType) {
		this.context = context;
		this.username = username;
		conversation = EMChatManager.getInstance().getConversation(username);
		messages = conversation.getAllMessages().toArray(messages);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void refreshSeekTo(int position) {
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		for (EMMessage message : messages) {
			if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE)
				send(message);
		}
		super.notifyDataSetChanged();
	}

	private void send(final EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				if (context instanceof EaseChatDeviceActivity && message.getBody() instanceof VoiceMessageBody)
					((EaseChatDeviceActivity) context).sendMessageToDevice(message, username.substring(4).toUpperCase());
				notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String error) {
				notifyDataSetChanged();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		boolean sent = message.direct == EMMessage.Direct.SEND;
		row.setGravity((sent ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		row.setPadding(24, 12, 24, 12);
		String text = CommonUtils.getMessageDigest(message, context);
		if (message.getBody() instanceof VoiceMessageBody)
			text += " " + ((VoiceMessageBody) message.getBody()).getLength() + "\"";
		if (sent && message.status == EMMessage.Status.FAIL)
			text = "! " + text;
		row.setText(SmileUtils.getSmallSmiledText(context, text));
		BitmapDrawable thumb = null;
		if (message.getBody() instanceof ImageMessageBody) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(((ImageMessageBody) message.getBody()).getLocalUrl(), options);
			if (bitmap != null)
				thumb = new BitmapDrawable(context.getResources(), bitmap);
		}
		row.setCompoundDrawablesWithIntrinsicBounds(null, thumb, null, null);
		row.setOnClickListener(message.getBody() instanceof VoiceMessageBody ? new VoicePlayClickListener(message) : null);
		if (message.getBody() instanceof LocationMessageBody) {
			// a location opens on the map, at the sender
			final LocationMessageBody at = (LocationMessageBody) message.getBody();
			final String from = message.getFrom();
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, AMapDisplayActivity.class).putExtra("userId", from)
							.putExtra("address", at.getAddress()).putExtra("latitude", at.getLatitude())
							.putExtra("longitude", at.getLongitude()));
				}
			});
		}
		return row;
	}
}
