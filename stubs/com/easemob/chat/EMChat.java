// Stand-in for the Easemob chat SDK 2.x entry point: keeps the application context and holds the
// message broadcasts back until the app says its receivers are registered.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context appContext;
	boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		PathUtil.getInstance().setContext(appContext);
	}

	/** The app's receivers are registered: broadcasts held back until now are sent. */
	public void setAppInited() {
		appInited = true;
		EMChatManager.getInstance().sendPendingBroadcasts();
	}
}
