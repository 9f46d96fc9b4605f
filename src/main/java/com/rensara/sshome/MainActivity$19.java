/*
 * Handles the server reply to a share request whose title, text and image URL were captured at
 * construction. A null reply or an unmatched state shows a generic failure popup, state 0 shows
 * the server message, and state 2 with a non-empty result parses it into a TokenId and opens the
 * share menu. State 2 with an empty result falls through to the generic failure popup.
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

class ShareResponseListener implements Response.Listener<APIResult> {
    final MainActivity activity;

    final String title;
    final String text;
    final String imageUrl;

    ShareResponseListener(MainActivity context, String title, String text, String imageUrl) {
		this.activity = context;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
	}

	@Override
    public void onResponse(APIResult result) {
		activity.hideProgressPopup();
		if (result == null) {
            activity.showInfoPopup(activity.getString(R.string.failure_not_server_error),
					null);
			return;
		}
        if (result.state == 0) {
            activity.showInfoPopup(result.message, null);
		} else if (result.state == 2 && !TextUtils.isEmpty(result.result)) {
            SafeCloudApp.toast(result.message);
			TokenId tokenId = JSON.parseObject(result.result, TokenId.class);
            activity.showShareMenu(tokenId.getTokenId(), imageUrl, title, text);
		} else if (result.state == 1) {
			// State 1 replies are acted on only when the last request is newer than the current
			// login time; older ones are dropped without any message.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
				// Code 100 shows the user-missing message, then after 2000 ms login data is
				// cleared and LoginActivity replaces this activity.
				if (result.code == 100) {
                    activity.showInfoPopup(activity.getString(R.string.user_no_exist),
							null);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MainActivity.clearLoginInfo();
                            Intent intent = new Intent(activity.getApplication(),
									LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
						}
					}, 2000);
				} else {
                    activity.showInfoPopup(result.message, null);
				}
			}
		} else {
			activity.showInfoPopup(activity.getString(R.string.failure_not_server_error),
					null);
		}
	}
}
