// Stand-in for the app's helper over the chat SDK (in the chat demo's applib package): starts
// the chat SDK, keeps the chat account (name and password, saved in the app's preferences) and
// the chat contacts in memory, and logs out.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.Hashtable;
import java.util.Map;

public class SafeCloudHXSDKHelper {
	private static final String PREF_USERNAME = "hx_username";
	private static final String PREF_PASSWORD = "hx_password";

	private Context appContext;
	private Map<String, User> contactList;
	private String hxId;
	private String password;

	public void onInit(Context context) {
		appContext = context;
		EMChat.getInstance().init(context);
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences("hx_sdk", Context.MODE_PRIVATE);
	}

	public Map<String, User> getContactList() {
		if (contactList == null)
			contactList = new Hashtable<String, User>();
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		if (hxId == null && appContext != null)
			hxId = prefs().getString(PREF_USERNAME, null);
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		if (appContext != null)
			prefs().edit().putString(PREF_USERNAME, hxId).commit();
	}

	public String getPassword() {
		if (password == null && appContext != null)
			password = prefs().getString(PREF_PASSWORD, null);
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		if (appContext != null)
			prefs().edit().putString(PREF_PASSWORD, password).commit();
	}

	/** Logs the chat account out and forgets its password and contacts. */
	public void logout(EMCallBack callback) {
		setPassword(null);
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
