/*
 * Handles the server reply to a device-share request on DeviceDetailActivity. It hides the
 * progress popup, then branches on whether the APIResult is null and on its state and code. Only
 * state 2 with a non-empty result opens the share menu, which is built from a parsed token id and
 * the device's name and avatar. Other states show a popup. A state 1 reply with code 100 sends the
 * user back to login after a two-second pause.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.TokenId;
import com.rensara.sshome.ui.TopBannerActivity;

class DeviceDetailActivity$20 implements Response.Listener<APIResult> {
	final DeviceDetailActivity activity;

	DeviceDetailActivity$20(DeviceDetailActivity paramDeviceDetailActivity) {
		this.activity = paramDeviceDetailActivity;
	}

	@Override
	public void onResponse(APIResult paramAPIResult) {
		this.activity.hideProgressPopup();
		// Re-enabled for every reply, null included, so the share row can be tapped again after
		// any outcome.
		this.activity.findViewById(R.id.share_device_layout).setClickable(true);
		if (paramAPIResult == null) {
			this.activity.showInfoPopup(
					this.activity.getString(R.string.str_info_agile), null);
		} else if (paramAPIResult.state == 0) {
			// State 0 shows the server's own message rather than the generic string.
			this.activity.showInfoPopup(paramAPIResult.message, null);
		} else if ((paramAPIResult.state == 2)
				&& (!TextUtils.isEmpty(paramAPIResult.result))) {
			SafeCloudApp.toast(paramAPIResult.message);
			TokenId localTokenId = (TokenId) JSON.parseObject(
					paramAPIResult.result, TokenId.class);
			// The title is the share-list label with the name appended, or the bare label when
			// getCName is empty. The body text formats the same name into
			// str_device_share_content.
			String str1 = this.activity.getString(R.string.label_share_list)
					+ (TextUtils.isEmpty(this.activity.userInfo.getCName()) ? ""
							: this.activity.userInfo.getCName());
			String str2 = this.activity.getString(
					R.string.str_device_share_content,
					new Object[] { this.activity.userInfo.getCName() });
			this.activity.showShareMenu(localTokenId.getTokenId(),
					this.activity.userInfo.getCAvatar(), str1, str2);
		} else if (paramAPIResult.state == 1) {
			// A state 1 reply is acted on only when the last request is newer than the login. For
			// example, a login at 1000 and a request at 1500 shows a popup, while a request at 900
			// shows nothing.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity
					.getMyLoginTime()) {
				// code 100: log out and return to the login screen
				if (paramAPIResult.code == 100) {
					this.activity.showInfoPopup(
							this.activity.getString(R.string.str_session_expire),
							null);
					// The Handler posts to the calling thread's looper. The 2000 ms delay keeps
					// the expiry popup on screen before the login info is cleared and this screen
					// finishes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MainActivity.clearLoginInfo();
							Intent localIntent = new Intent(
									activity.getApplication(),
									LoginActivity.class);
							activity.startActivity(localIntent);
							activity.finish();
						}
					}, 2000L);
				} else {
					this.activity.showInfoPopup(paramAPIResult.message, null);
				}
			}
		} else {
			// Any state other than 0, 1 or 2, and state 2 with an empty result, falls back to the
			// generic str_info_agile popup.
			this.activity.showInfoPopup(
					this.activity.getString(R.string.str_info_agile), null);
		}
	}
}
