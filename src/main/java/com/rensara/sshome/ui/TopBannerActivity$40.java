package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.utils.L;

/**
 * Error path for this activity's request: it hides the progress popup, logs the Volley error,
 * shows a network-error toast and makes the right-side control clickable again.
 */
class TopBannerActivity$40
  implements Response.ErrorListener
{
  final TopBannerActivity activity;

  TopBannerActivity$40(TopBannerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.activity.hideProgressPopup();
    L.handleException(error);
    SafeCloudApp.toast(R.string.net_error);
    this.activity.setRightClickable(true);
  }
}
