/*
 * Handles the server reply that carries the user's chat friend list. A null reply or an unknown
 * state shows a generic toast, and state 0 shows the server message. State 1 reports an error only
 * for requests newer than the last login. State 2 caches the raw JSON and replaces
 * MainActivity.hxFriendList.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

final class HxFriendResponseListener
		implements
			Listener<APIResult> {
	final MainActivity activity;

	HxFriendResponseListener(MainActivity act) {
		activity = act;
	}

	public void onResponse(APIResult info) {
		if (info == null) {
			activity.showInfoPopup(activity.getString(R.string.total_toast),
					null);
		} else if (info.state == 0) {
			activity.showInfoPopup(info.message, null);
		} else if (info.state == 1) {
			// Errors from requests made before the current login are ignored.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
				if (info.code == 100) {
					activity.showInfoPopup(
							activity.getString(R.string.db_broken), null);
					// The popup stays up for 2000 ms before the logout runs; the Handler posts to
					// the looper of the thread calling onResponse.
					new Handler().postDelayed(new HxFriendLogoutRunnable(this),
							2000);
				} else {
					activity.showInfoPopup(info.message, null);
				}
			}
		} else if (info.state == 2) {
			// The raw JSON is cached before parsing, so the cache is written even if parsing
			// throws.
			PrefsUtils.refresh("cache_hx_friend_list", info.result);
			MainActivity.hxFriendList = JSONArray.parseArray(info.result,
					HuanXinAccount.class);
		} else {
			activity.showInfoPopup(activity.getString(R.string.total_toast),
					null);
		}
	}
}
