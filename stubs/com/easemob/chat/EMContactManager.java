// Stand-in for the Easemob chat SDK 2.x contact manager: the blacklist of the logged-in account
// on ChatServer.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * Messages from username no longer reach the logged-in account; with both, neither do the
	 * account's messages reach username.
	 */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		EMChatManager chatManager = EMChatManager.getInstance();
		if (!chatManager.isConnected())
			throw new EaseMobException(EMChatManager.ERROR_NOT_LOGIN, "not logged in");
		ChatServer.block(chatManager.getCurrentUser(), username);
		if (both)
			ChatServer.block(username, chatManager.getCurrentUser());
	}
}
