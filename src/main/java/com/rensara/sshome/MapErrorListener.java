/*
 * Volley error listener for MainActivity requests: passes the error to L.handleException, then
 * hides the progress popup so it does not stay on screen.
 */
package com.rensara.sshome;

import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

final class MapErrorListener
		implements
			com.android.volley.Response.ErrorListener {
	final MainActivity activity;

	MapErrorListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		activity.hideProgressPopup();
	}
}
