// Stand-in for the Easemob chat SDK 2.x message: who sends to whom, one body, attributes and
// the send/receive state. Messages travel through ChatServer inside the process.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;
import java.util.UUID;

public class EMMessage implements Parcelable {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	Type type;
	ChatType chatType = ChatType.Chat;
	String from;
	String to;
	String msgId;
	long msgTime;
	MessageBody body;
	boolean unread;
	final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
	public boolean isAcked;
	public boolean isDelivered;
	public Status status = Status.CREATE;
	public Direct direct;

	EMMessage(Type type) {
		this.type = type;
		msgId = UUID.randomUUID().toString();
		msgTime = System.currentTimeMillis();
	}

	/** A message the logged-in account is about to send. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message coming in to the logged-in account (set its sender with setFrom). */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.RECEIVE;
		message.unread = true;
		message.to = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** The copy the receiving account keeps: same id, body and attributes. */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage(type);
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body;
		copy.attributes.putAll(attributes);
		copy.direct = Direct.RECEIVE;
		copy.status = Status.SUCCESS;
		copy.unread = true;
		return copy;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	/** Sets the receiver: a user name, or a group id for a group chat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value == null)
			throw new EaseMobException("attribute " + key + " not found");
		return value.toString();
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof String)
			return Boolean.parseBoolean((String) value);
		return defaultValue;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Only the id goes through a Parcel: the message itself stays in this process. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel source) {
			String id = source.readString();
			EMMessage message = EMChatManager.getInstance().getMessage(id);
			return message != null ? message : ChatServer.getMessage(id);
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
