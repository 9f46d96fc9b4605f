/*
 * Volley error listener for the group target request. It hides the progress popup, passes the
 * error to L.handleException and shows the load-groups-failed popup.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.utils.L;

class MainActivityForGMap$14
  implements Response.ErrorListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$14(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onErrorResponse(VolleyError paramVolleyError)
  {
    this.activity.hideProgressPopup();
    L.handleException(paramVolleyError);
    this.activity.showInfoPopup(this.activity.getString(R.string.load_groups_failed), null);
  }
}
