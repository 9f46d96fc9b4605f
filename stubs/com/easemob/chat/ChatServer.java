// Stand-in only (no class of the Easemob chat SDK 2.x): the chat server, inside the process. It
// holds the accounts, the groups and their members, who is logged in, the blacklists and the
// messages waiting for an account that is not logged in, and routes every message. A test or the
// app-server stand-in drives it: register accounts, create groups, deliver(message) to reach the
// logged-in account, ack()/deliveryAck() to send receipts back. The app's own server registers
// the chat accounts it hands out, so an account seen first at login is registered with the
// password it logs in with.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatServer {
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, String> nicks = new HashMap<String, String>();
	private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	private static final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
	private static final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private static String loggedIn;

	private ChatServer() {
	}

	public static synchronized void register(String username, String password) {
		passwords.put(username, password);
	}

	static synchronized boolean login(String username, String password) {
		if (username == null || password == null)
			return false;
		if (!passwords.containsKey(username))
			passwords.put(username, password);
		if (!passwords.get(username).equals(password))
			return false;
		loggedIn = username;
		return true;
	}

	static synchronized void logout(String username) {
		if (username != null && username.equals(loggedIn))
			loggedIn = null;
	}

	public static synchronized String getLoggedInUser() {
		return loggedIn;
	}

	static synchronized boolean setNick(String username, String nick) {
		if (username == null || !username.equals(loggedIn))
			return false;
		nicks.put(username, nick);
		return true;
	}

	public static synchronized String getNick(String username) {
		return nicks.get(username);
	}

	/** Creates the group, or renames it, and adds the members. */
	public static synchronized EMGroup createGroup(String groupId, String groupName, Collection<String> members) {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId);
			groups.put(groupId, group);
		}
		group.setGroupName(groupName);
		if (members != null) {
			for (String member : members)
				addGroupMember(groupId, member);
		}
		return group;
	}

	public static synchronized void addGroupMember(String groupId, String username) {
		EMGroup group = groups.get(groupId);
		if (group != null) {
			synchronized (group) {
				if (!group.members.contains(username))
					group.members.add(username);
			}
		}
	}

	public static synchronized void removeGroupMember(String groupId, String username) {
		EMGroup group = groups.get(groupId);
		if (group != null) {
			synchronized (group) {
				group.members.remove(username);
			}
		}
	}

	public static synchronized void removeGroup(String groupId) {
		groups.remove(groupId);
	}

	static synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	static synchronized List<EMGroup> groupsOf(String username) {
		List<EMGroup> result = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.getMembers().contains(username))
				result.add(group);
		}
		return result;
	}

	static synchronized void block(String username, String blocked) {
		Set<String> set = blacklists.get(username);
		if (set == null) {
			set = new HashSet<String>();
			blacklists.put(username, set);
		}
		set.add(blocked);
	}

	/** A message the server has routed, by id. */
	public static synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/**
	 * Routes a message from its sender (getFrom) to its receiver (getTo): a user, or every member
	 * but the sender of a group chat. Receivers who blacklisted the sender get nothing. The
	 * logged-in account receives it at once (conversation, unread count and broadcast); others
	 * find it when they log in.
	 */
	public static void deliver(EMMessage message) {
		boolean toLoggedIn = false;
		synchronized (ChatServer.class) {
			messages.put(message.msgId, message);
			List<String> receivers = new ArrayList<String>();
			if (message.chatType == EMMessage.ChatType.GroupChat) {
				EMGroup group = groups.get(message.to);
				if (group != null)
					receivers.addAll(group.getMembers());
				receivers.remove(message.from);
			} else {
				receivers.add(message.to);
			}
			for (String receiver : receivers) {
				Set<String> blocked = blacklists.get(receiver);
				if (blocked != null && blocked.contains(message.from))
					continue;
				if (receiver.equals(loggedIn)) {
					toLoggedIn = true;
				} else {
					List<EMMessage> box = offline.get(receiver);
					if (box == null) {
						box = new ArrayList<EMMessage>();
						offline.put(receiver, box);
					}
					box.add(message);
				}
			}
		}
		if (toLoggedIn)
			EMChatManager.getInstance().onMessage(message.receivedCopy());
	}

	static synchronized List<EMMessage> takeOffline(String username) {
		List<EMMessage> box = offline.remove(username);
		return box != null ? box : new ArrayList<EMMessage>();
	}

	/** reader has read message msgId: its sender, if logged in, gets the ack broadcast. */
	public static void ack(String reader, String msgId) {
		receipt(reader, msgId, false);
	}

	/** receiver has got message msgId: its sender, if logged in, gets the delivery-ack broadcast. */
	public static void deliveryAck(String receiver, String msgId) {
		receipt(receiver, msgId, true);
	}

	private static void receipt(String from, String msgId, boolean delivery) {
		EMMessage message = getMessage(msgId);
		if (message != null && message.from != null && message.from.equals(getLoggedInUser()))
			EMChatManager.getInstance().onReceipt(msgId, from, delivery);
	}
}
