/*
 * On a Volley error it toasts a network error and re-enables the right-hand button, so the user
 * can send the request again.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$25 implements Response.ErrorListener {
	final DeviceDetailActivity activity;

	DeviceDetailActivity$25(DeviceDetailActivity paramDeviceDetailActivity) {
		this.activity = paramDeviceDetailActivity;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		L.handleException(paramVolleyError);
		SafeCloudApp.toast(R.string.str_info_network_err);
		this.activity.setRightClickable(true);
	}
}
