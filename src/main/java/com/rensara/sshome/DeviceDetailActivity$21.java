/*
 * On a Volley error it reports the failure, makes the quick_list view clickable again, hides the
 * progress popup and toasts a network error, so the screen can be used again.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$21 implements Response.ErrorListener {
	final DeviceDetailActivity activity;

	DeviceDetailActivity$21(DeviceDetailActivity paramDeviceDetailActivity) {
		this.activity = paramDeviceDetailActivity;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		L.handleException(paramVolleyError);
		this.activity.findViewById(R.id.quick_list).setClickable(true);
		this.activity.hideProgressPopup();
		SafeCloudApp.toast(R.string.str_info_network_err);
	}
}
