/*
 * Error listener for the avatar save request. It logs the Volley error, toasts a network error and
 * re-enables the activity's right-hand control; it does not hide a progress popup.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$53$2$2
  implements Response.ErrorListener
{
  final DeviceDetailActivity$53$2 owner;

  DeviceDetailActivity$53$2$2(DeviceDetailActivity$53$2 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    L.handleException(paramVolleyError);
    SafeCloudApp.toast(R.string.net_error);
    this.owner.owner.activity.setRightClickable(true);
  }
}
