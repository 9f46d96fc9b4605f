/*
 * On a failed request, passes the error to L.handleException, toasts a connection error and closes
 * the progress popup; unlike ShowErrorListener it opens no info popup.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class LoadErrorListener implements Response.ErrorListener {
	final MainActivity activity;

	LoadErrorListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		SafeCloudApp.toast(R.string.connect_server_error2);
        activity.hideProgressPopup();
	}
}
