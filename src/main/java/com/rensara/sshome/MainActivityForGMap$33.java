/*
 * Failure path for a Volley request. It passes the VolleyError to L.handleException, then
 * dismisses the progress popup so it does not stay up after the failure.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$33
  implements Response.ErrorListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$33(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onErrorResponse(VolleyError error)
  {
    L.handleException(error);
    this.activity.hideProgressPopup();
  }
}
