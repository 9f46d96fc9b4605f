package com.rensara.sshome;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * Base of the app's chat screen. activityInstance is the chat on screen (null when none), so the
 * new-message receivers skip notifying for the conversation the user is looking at.
 */
public abstract class EaseChatActivity extends TopBannerActivity {
	public static EaseChatActivity activityInstance;
	/** 环信 user or group id of the open conversation */
	String toChatUsername;

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (activityInstance == this)
			activityInstance = null;
	}
}
