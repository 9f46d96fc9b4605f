/*
 * Volley POST request for TopBannerActivity whose form parameters are the HashMap given at
 * construction. The URL, listeners and int argument go straight to BackeyPost.
 */
package com.rensara.sshome.ui;

import com.android.volley.Response;
import com.rensara.sshome.http.BackeyPost;

import java.util.HashMap;
import java.util.Map;

class TopBannerActivity$2 extends BackeyPost {
	final TopBannerActivity activity;
	final HashMap params;

	TopBannerActivity$2(TopBannerActivity arg0, String s,
			Response.Listener listener,
			Response.ErrorListener errorListener1, int i,
			HashMap hashmap) {
		super(s, listener, errorListener1, i);
		activity = arg0;
		params = hashmap;
	}

	@Override
	protected Map getParams() {

		// The same map instance is returned, so entries added before the body is built are still
		// sent.
		return params;

	}
}
