/*
 * Handles the server reply that supplies the user's chat account, then logs in to the chat SDK.
 * The progress popup is hidden first on every path. Null, unknown and error states are reported as
 * in the other listeners, with a delayed logout for code 100. On success, the first account's id
 * and password are stored in SafeCloudApp and the user's name is put in SafeCloudApp.serverUrl.
 * HxLoginCallback then receives the login result.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.List;

final class HxLoginResponseListener
		implements
			Listener<APIResult> {
	final MainActivity activity;

	HxLoginResponseListener(MainActivity act) {
		activity = act;
	}

	public void onResponse(APIResult info) {
		activity.hideProgressPopup();
		if (info == null) {
			activity.showInfoPopup(activity.getString(R.string.total_toast),
					null);
		} else if (info.state == 0) {
			activity.showInfoPopup(info.message, null);
		} else if (info.state == 1) {
			// Replies to requests made before the current login show nothing.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
				if (info.code == 100) {
					activity.showInfoPopup(
							activity.getString(R.string.db_broken), null);
					new Handler().postDelayed(
							new HxLoginLogoutRunnable(this), 2000);
				} else {
					activity.showInfoPopup(info.message, null);
				}
			}
		} else if (info.state == 2) {
			List<HuanXinAccount> results = JSONArray.parseArray(info.result,
					HuanXinAccount.class);
			// An empty account list ends handling silently, with no login and no popup.
			if (results.size() == 0)
				return;
			SafeCloudApp.getInstance().setUserName(
					results.get(0).getEasemobId());
			SafeCloudApp.getInstance().setPassword(
					results.get(0).getEasemobPwd());
			L.i("huanxin account: " + results.get(0).getEasemobId());
			// serverUrl is set before login, so HxLoginCallback can read it as the nickname after
			// success.
			SafeCloudApp.serverUrl = TopBannerActivity.getMyInfo().getCName();
			// Login is tried only when both stored credentials are non-empty; otherwise the
			// huanxin message is shown.
			if (!TextUtils.isEmpty(SafeCloudApp.getInstance().getUserName())
					&& !TextUtils.isEmpty(SafeCloudApp.getInstance()
							.getPassword())) {
				EMChatManager.getInstance().login(
						SafeCloudApp.getInstance().getUserName(),
						SafeCloudApp.getInstance().getPassword(),
						new HxLoginCallback(this));
			} else {
				activity.showInfoPopup(activity.getString(R.string.huanxin),
						null);
			}
		} else {
			activity.showInfoPopup(activity.getString(R.string.total_toast),
					null);
		}
	}
}
