/*
 * Handles the server reply that carries the user's chat group list, with the same state handling
 * as the friend-list reply. State 2 caches the raw JSON, replaces MainActivity.hxGroupList, and
 * then asks the activity to load groups.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinGroupAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

final class HxGroupResponseListener
		implements
			Listener<APIResult> {
	final MainActivity activity;

	HxGroupResponseListener(MainActivity act) {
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
					// The popup stays up for 2000 ms before HxGroupLogoutRunnable logs the user
					// out.
					new Handler().postDelayed(new HxGroupLogoutRunnable(this),
							2000);
				} else {
					activity.showInfoPopup(info.message, null);
				}
			}
		} else if (info.state == 2) {
			PrefsUtils.refresh("cache_hx_group_list", info.result);
			// The list is assigned before loadHxGroupsFromServer runs, so anything that call reads
			// from MainActivity already sees the new groups.
			MainActivity.hxGroupList = JSONArray.parseArray(info.result,
					HuanXinGroupAccount.class);
			activity.loadHxGroupsFromServer();
		} else {
			activity.showInfoPopup(activity.getString(R.string.total_toast),
					null);
		}
	}
}
