/*
 * Handles replies delivered by the request classes: it hides the activity's progress popup, then
 * branches on the APIResult state. States 0 and 2 pass the result string to onDataGet, state 2
 * only when it is non-empty; state 1 shows the server message, or for code 100 forces a logout.
 * showErrors gates the failure popups and the toast in onMessageGet.
 */
package com.rensara.sshome.http;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

public abstract class BackeyResponseListener implements Response.Listener {
	private boolean showErrors = true;
	TopBannerActivity activity;

	public abstract void onDataGet(String result);

	public BackeyResponseListener(TopBannerActivity activity) {
		this.activity = activity;
	}

	public BackeyResponseListener(TopBannerActivity activity, boolean showErrors) {
		this.activity = activity;
		this.showErrors = showErrors;
	}

	public void onMessageGet(Object response) {
		if (showErrors)
			SafeCloudApp.toast(((APIResult) response).message);
	}

	@Override
	public void onResponse(Object response) {
		activity.hideProgressPopup();
		// A null reply shows request_failed here and then matches nothing below, because
		// instanceof is false for null.
		if (response == null)
			if (showErrors)
				activity.showInfoPopup(
						activity.getString(R.string.request_failed), null);
		if (response instanceof APIResult) {
			APIResult result = (APIResult) response;
			if (response == null) {
				if (showErrors)
					activity.showInfoPopup(
							activity.getString(R.string.request_failed), null);
			} else if (result.state == 2) {
				if (!TextUtils.isEmpty(result.result))
					onDataGet(result.result);
			} else if (result.state == 1) {
				// State 1 is acted on only if the last doPost happened after the current login
				// time, so errors from requests sent before this login are dropped.
				if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
					if (result.code == 100) {
						activity.showInfoPopup(
								activity.getString(R.string.forced_exit), null);
						Handler handler = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								MainActivity.clearLoginInfo();
								Intent intent = new Intent(activity,
										LoginActivity.class);
								activity.startActivity(intent);
								activity.finish();
							}
						};
						// The Handler is bound to the calling thread; clearing login data and
						// opening LoginActivity wait 2000 ms, leaving the forced_exit popup on
						// screen first.
						handler.postDelayed(r, 2000);// 2秒后执行Runnable中的run方法
					} else if (showErrors) {
						activity.showInfoPopup(result.message, null);
					}
				}
			} else if (result.state == 0) {
				onDataGet(result.result);
			}
		}
	}
}
