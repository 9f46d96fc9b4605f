/*
 * Volley error listener that passes the error to L.handleException, toasts net_error and then
 * hides the progress popup.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$22
  implements Response.ErrorListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$22(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onErrorResponse(VolleyError paramVolleyError)
  {
    L.handleException(paramVolleyError);
    SafeCloudApp.toast(R.string.net_error);
    this.activity.hideProgressPopup();
  }
}
