/*
 * Handles a server reply as a Volley listener: the progress popup is hidden first, then the reply
 * state picks the message. A null reply, or any state other than 0, 1 or 2, shows the server-error
 * popup.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response.Listener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivityForGMap$45 implements Listener<APIResult>{
	final MainActivityForGMap activity;
	MainActivityForGMap$45(MainActivityForGMap o){
		this.activity=o;
	}
	@Override
	public void onResponse(APIResult response) {
		activity.hideProgressPopup();
		if (response == null)
			activity.showInfoPopup(activity.getString(R.string.toast_server_error), null);
		else if (response.state == 0 || response.state == 2) {
			// States 0 and 2 share the login-lost toast.
			SafeCloudApp.toast(R.string.login_lost_alert);
		} else if (response.state == 1) {
			// 账号被踢
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
				if (response.code == 100) {
					activity.showInfoPopup(activity.getString(R.string.otheruserlogined), null);
					new Handler().postDelayed(new MainActivityForGMap$45$1(this),2000);
				}
				else
					activity.showInfoPopup(response.message, null);
			}
		} else {
			activity.showInfoPopup(activity.getString(R.string.toast_server_error), null);
		}
	}

}
