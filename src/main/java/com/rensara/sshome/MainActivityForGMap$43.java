/*
 * Handles the reply to a user command after closing the progress popup. A null reply means a
 * network error, and state 1 shows the server's message. State 2 with a non-empty result is parsed
 * as a Command, and its cmd text is texted to the user's phone number.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$43 implements Listener<APIResult> {
	MainActivityForGMap$43(MainActivityForGMap mapActivity,
			final CacheUserInfo userInfo) {
		this.mapActivity = mapActivity;
		this.userInfo = userInfo;
	}

	final MainActivityForGMap mapActivity;
	final CacheUserInfo userInfo;

	@Override
	public void onResponse(APIResult response) {
		L.i(String.valueOf(response));
		mapActivity.hideProgressPopup();
		if (response == null) {
			L.i("response == null");
			mapActivity.showInfoPopup(mapActivity.getString(R.string.network_error), null);
		} else if (response.state == 1) {
			L.i("response.state == 1");
			mapActivity.showInfoPopup(response.message, null);
		} else if (response.state == 0 || response.state == 2) {
			// Only state 2 with a result reaches the SMS path; state 0 or an empty result shows
			// the positioning-error toast, and any state above 2 is ignored.
			if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
				Command command = JSONObject.parseObject(response.result, Command.class);
				if (!TextUtils.isEmpty(command.getCmd())) {
					String smsBody = command.getCmd();
					SmsManager smsManager = SmsManager.getDefault();
					if (!TextUtils.isEmpty(userInfo.getCTel())) {
						// The message is sent without sent or delivery callbacks, so the toast
						// confirms only the attempt; an empty cmd or phone number skips both.
						smsManager.sendTextMessage(userInfo.getCTel(), null,
								smsBody, null, null);
						SafeCloudApp.toast(mapActivity.getString(R.string.sending_instructions));
					}
				}
			} else {
				SafeCloudApp.toast(R.string.getting_positioning_error);
			}
		}
	}
}
