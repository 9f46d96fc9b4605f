/*
 * On a failed request, closes the progress popup, passes the error to L.handleException and shows
 * the generic server-failure popup.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class ShowErrorListener implements Response.ErrorListener {
	final MainActivity activity;

	ShowErrorListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgressPopup();
		L.handleException(error);
		activity.showInfoPopup(activity.getString(R.string.txt_server_failgo2), null);
	}
}
