/*
 * Builds a form parameter map: the constructor adds the login ak only when a login with a
 * non-empty key exists, plus fixed ver and app entries, and each chained with call stores its
 * value as a string.
 */
package com.rensara.sshome.http;

import android.text.TextUtils;

import com.rensara.sshome.SafeCloudApp;

import java.util.HashMap;

public class ApiParams extends HashMap {
	public ApiParams() {
		if (SafeCloudApp.getMyLoginInfo() != null && !TextUtils.isEmpty(SafeCloudApp.getMyLoginInfo().getCAk()))
			put("ak", SafeCloudApp.getMyLoginInfo().getCAk());
		put("ver", "3.3.2");
		put("appId", "YOUR_APP_ID");
		put("appKey", "YOUR_APP_KEY");
	}

	public ApiParams with(String key, String value) {
		put(key, value);
		return this;
	}

	/**
	 * Numbers go in as their string form, so 5 becomes "5" and 1.5 becomes "1.5".
	 */
	public ApiParams with(String key, int value) {
		put(key, value + "");
		return this;
	}

	public ApiParams with(String key, double value) {
		put(key, value + "");
		return this;
	}
}
