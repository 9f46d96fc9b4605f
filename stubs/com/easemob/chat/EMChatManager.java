// Stand-in for the Easemob chat SDK 2.x chat manager: login/logout of the logged-in account on
// ChatServer, its conversations (kept in memory per account, like the SDK's local database),
// sending and receiving messages and the ordered broadcasts the app's receivers listen to
// (extras: msgid, from; type for new messages; message for commands). Results of the
// asynchronous calls come back posted to the main thread.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	static final int ERROR_NOT_LOGIN = -1001;
	static final int ERROR_INVALID_PASSWORD = -1005;

	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<Intent> pendingBroadcasts = new ArrayList<Intent>();
	/** ordered broadcasts waiting for the one before them to finish */
	private final List<Intent> ordered = new ArrayList<Intent>();
	private boolean sending;
	private Context orderedIn;
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	static void post(Runnable task) {
		Looper looper = Looper.getMainLooper();
		if (looper != null)
			new Handler(looper).post(task);
		else
			task.run();
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!ChatServer.login(username, password)) {
					callback.onError(ERROR_INVALID_PASSWORD, "invalid user or password");
					return;
				}
				synchronized (EMChatManager.this) {
					currentUser = username;
					conversations = stores.get(username);
					if (conversations == null) {
						conversations = new Hashtable<String, EMConversation>();
						stores.put(username, conversations);
					}
				}
				callback.onSuccess();
				for (EMMessage message : ChatServer.takeOffline(username))
					onMessage(message.receivedCopy());
			}
		});
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			ChatServer.logout(currentUser);
			currentUser = null;
			conversations = new Hashtable<String, EMConversation>();
		}
		EMGroupManager.getInstance().clear();
		if (callback != null)
			callback.onSuccess();
	}

	public synchronized boolean isConnected() {
		return currentUser != null && currentUser.equals(ChatServer.getLoggedInUser());
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		return ChatServer.setNick(getCurrentUser(), nick);
	}

	/** The SDK posts no notifications of its own here, so there is none to clear on resume. */
	public void activityResumed() {
	}

	/** The conversations of the logged-in account are already in memory since login. */
	public void loadAllConversations() {
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with a user or group, created empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, ChatServer.getGroup(username) != null);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized void clearConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation != null)
			conversation.clear();
	}

	public synchronized void deleteConversation(String username) {
		conversations.remove(username);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null)
				return message;
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	private static String action(String kind) {
		EMChat chat = EMChat.getInstance();
		return "easemob." + kind + "." + (chat.appContext != null ? chat.appContext.getPackageName() : "");
	}

	public String getNewMessageBroadcastAction() {
		return action("newmsg");
	}

	public String getAckMessageBroadcastAction() {
		return action("ackmsg");
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return action("deliverymsg");
	}

	public String getCmdMessageBroadcastAction() {
		return action("cmdmsg");
	}

	/**
	 * Sends a message of the logged-in account through ChatServer: it joins its conversation, a
	 * file body gets the server's url of the file, and the status ends SUCCESS (or FAIL when no
	 * account is logged in).
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		post(new Runnable() {
			@Override
			public void run() {
				if (!isConnected()) {
					message.status = EMMessage.Status.FAIL;
					if (callback != null)
						callback.onError(ERROR_NOT_LOGIN, "not logged in");
					return;
				}
				message.from = getCurrentUser();
				message.direct = EMMessage.Direct.SEND;
				if (message.body instanceof FileMessageBody) {
					FileMessageBody body = (FileMessageBody) message.body;
					if (body.remoteUrl == null && body.localUrl != null)
						body.remoteUrl = Uri.fromFile(new File(body.localUrl)).toString();
				}
				getConversation(message.to).addMessage(message);
				ChatServer.deliver(message);
				message.status = EMMessage.Status.SUCCESS;
				if (callback != null)
					callback.onSuccess();
			}
		});
	}

	/** A message reaches the logged-in account. */
	void onMessage(EMMessage message) {
		Intent intent;
		if (message.type == EMMessage.Type.CMD) {
			intent = new Intent(getCmdMessageBroadcastAction());
			intent.putExtra("message", message);
		} else {
			String chatId = message.chatType == EMMessage.ChatType.GroupChat ? message.to : message.from;
			getConversation(chatId).addMessage(message);
			intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("type", message.type.ordinal());
		}
		intent.putExtra("msgid", message.msgId).putExtra("from", message.from);
		broadcast(intent);
	}

	void onReceipt(String msgId, String from, boolean delivery) {
		Intent intent = new Intent(delivery ? getDeliveryAckMessageBroadcastAction() : getAckMessageBroadcastAction());
		broadcast(intent.putExtra("msgid", msgId).putExtra("from", from));
	}

	private void broadcast(Intent intent) {
		EMChat chat = EMChat.getInstance();
		if (chat.appContext == null)
			return;
		if (!chat.appInited) {
			synchronized (pendingBroadcasts) {
				pendingBroadcasts.add(intent);
			}
			return;
		}
		intent.setPackage(chat.appContext.getPackageName());
		synchronized (ordered) {
			if (orderedIn != chat.appContext) { // a new process: what the last one had waiting went with it
				ordered.clear();
				sending = false;
				orderedIn = chat.appContext;
			}
			ordered.add(intent);
			if (sending)
				return;
			sending = true;
		}
		sendNextOrdered();
	}

	/**
	 * One ordered broadcast at a time, as the SDK sends them: the next goes once every receiver of this one has
	 * finished, which is when the final receiver's turn comes (its pending result is set, aborted or not).
	 */
	private void sendNextOrdered() {
		Intent next;
		synchronized (ordered) {
			sending = !ordered.isEmpty();
			if (!sending)
				return;
			next = ordered.remove(0);
		}
		final BroadcastReceiver last = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		final Handler main = new Handler(Looper.getMainLooper());
		EMChat.getInstance().appContext.sendOrderedBroadcast(next, null, last, main, 0, null, null);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (last.getPendingResult() != null)
					sendNextOrdered();
				else
					main.post(this);
			}
		});
	}

	void sendPendingBroadcasts() {
		List<Intent> intents;
		synchronized (pendingBroadcasts) {
			intents = new ArrayList<Intent>(pendingBroadcasts);
			pendingBroadcasts.clear();
		}
		for (Intent intent : intents)
			broadcast(intent);
	}
}
