/*
 * A response listener whose onResponse ignores the APIResult, so a successful reply causes no UI
 * change.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;

class EmptyResponseListener implements Response.Listener<APIResult> {
	final MainActivity activity;

	EmptyResponseListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onResponse(APIResult response) {

	}
}
