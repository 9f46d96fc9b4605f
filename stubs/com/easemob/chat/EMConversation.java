// Stand-in for the Easemob chat SDK 2.x conversation with one user or group: the messages sent
// and received, in order, and the unread count. All of a conversation's messages are held in
// memory, so there is never an older page left to load.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	final String username;
	boolean isGroup;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unreadCount;

	EMConversation(String username, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	public synchronized void resetUnreadMsgCount() {
		unreadCount = 0;
		for (EMMessage message : messages)
			message.unread = false;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.msgId.equals(msgId))
				return message;
		}
		return null;
	}

	/** Adds a message once; an unread incoming one raises the unread count. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.msgId) != null)
			return;
		if (message.chatType == EMMessage.ChatType.GroupChat)
			isGroup = true;
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE && message.unread)
			unreadCount++;
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null) {
			messages.remove(message);
			if (message.direct == EMMessage.Direct.RECEIVE && message.unread && unreadCount > 0)
				unreadCount--;
		}
	}

	synchronized void clear() {
		messages.clear();
		unreadCount = 0;
	}

	/**
	 * Messages older than startMsgId not yet in memory. Everything is kept in memory here, so the
	 * list is empty.
	 */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}
}
