/*
 * Handles the reply to a request that may carry a new device name. The right-hand button is
 * re-enabled first, so any outcome allows another try. States 0 and 2 both take the success path:
 * the message is toasted and the cached user info for the device is refreshed. A non-null new name
 * is then written into the cached friend list and the title, and the screen finishes. State 1 with
 * code 100 schedules the delayed logout in DeviceDetailActivity$22$1.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class DeviceDetailActivity$22 implements Response.Listener<APIResult> {
	final DeviceDetailActivity activity;
	/**
	 * Null when the request did not change the name; in that case the cache rename and title
	 * update are skipped.
	 */
	final String newName;

	DeviceDetailActivity$22(DeviceDetailActivity paramDeviceDetailActivity,
			String paramString) {
		this.activity = paramDeviceDetailActivity;
		this.newName = paramString;
	}

	@Override
	public void onResponse(APIResult paramAPIResult) {
		this.activity.setRightClickable(true);
		if (paramAPIResult == null) {
			this.activity.showInfoPopup(
					this.activity.getString(R.string.str_info_agile), null);
		} else if ((paramAPIResult.state != 0)
				&& (paramAPIResult.state != 2)) {
			if (paramAPIResult.state == 1) {
				if (TopBannerActivity.lastRequestTime > TopBannerActivity
						.getMyLoginTime()) {
					// code 100: log out and return to the login screen
					if (paramAPIResult.code == 100) {
						this.activity.showInfoPopup(
								this.activity
										.getString(R.string.str_session_expire),
								null);
						new Handler().postDelayed(
								new DeviceDetailActivity$22$1(this), 2000L);
					} else {
						this.activity
								.showInfoPopup(paramAPIResult.message, null);
					}
				}
			} else {
				// States other than 0, 1 and 2 get the generic str_info_agile popup.
				this.activity.showInfoPopup(
						this.activity.getString(R.string.str_info_agile), null);
			}
		} else {
			SafeCloudApp.toast(paramAPIResult.message);
			SafeCloudApp.getmCache().refreshCacheUserInfo(
					this.activity.deviceId);
			if (newName != null) {
				SafeCloudApp.getmCache().renameFriendListItem(
						this.activity.deviceId, newName);
				// The title falls back to label_operate_device when getCName is empty.
				this.activity.setTitle(TextUtils.isEmpty(this.activity.userInfo
						.getCName()) ? this.activity
						.getString(R.string.label_operate_device)
						: this.activity.userInfo.getCName());
			}
			// Finishes after the cache writes, so the refreshed data is in place before the screen
			// closes.
			this.activity.finish();
		}
	}
}
