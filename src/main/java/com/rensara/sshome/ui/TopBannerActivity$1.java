/*
 * Handles a failed Volley request for the owning TopBannerActivity: it logs the error, shows the
 * upload_head_error toast and then hides the activity's progress popup.
 */
package com.rensara.sshome.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.utils.L;

class TopBannerActivity$1 implements Response.ErrorListener {
	TopBannerActivity$1(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		L.handleException(volleyerror);
		SafeCloudApp.toast(R.string.upload_head_error);
		// Hiding the progress popup here ends the wait indicator even though the request failed.
		activity.hideProgressPopup();
	}
}
