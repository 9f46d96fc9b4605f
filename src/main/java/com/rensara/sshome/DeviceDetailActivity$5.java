/*
 * Network-failure listener that hides the progress popup, logs the Volley error, toasts a network
 * error and re-enables the right-hand control.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$5
  implements Response.ErrorListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$5(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    this.activity.hideProgressPopup();
    L.handleException(paramVolleyError);
    SafeCloudApp.toast(R.string.net_error);
    // Matches the success listener $4, which also re-enables this control.
    this.activity.setRightClickable(true);
  }
}
