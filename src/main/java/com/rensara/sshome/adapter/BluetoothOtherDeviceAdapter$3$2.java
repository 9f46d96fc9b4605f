/*
 * Handles a failed device-check request. It passes the Volley error to L.handleException and shows
 * a network error toast.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.utils.L;

class BluetoothOtherDeviceAdapter$3$2 implements Response.ErrorListener {
  final BluetoothOtherDeviceAdapter$3 owner;

  BluetoothOtherDeviceAdapter$3$2(BluetoothOtherDeviceAdapter$3 owner) {
    this.owner = owner;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    L.handleException(error);
    SafeCloudApp.toast(R.string.net_error);
  }
}
