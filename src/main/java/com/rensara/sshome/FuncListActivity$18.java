/*
 * Handles the reply to uploading the phone's location for function 11. The progress popup is
 * hidden first. A null result or an unrecognised state shows a network error, and states 0 and 2
 * both toast request_accepted. State 1 reports errors only when the last request is newer than the
 * login.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class FuncListActivity$18
  implements Response.Listener<APIResult>
{
  final FuncListActivity activity;

  FuncListActivity$18(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(APIResult result)
  {
    this.activity.hideProgressPopup();
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
      return;
    }
    if ((result.state == 0) || (result.state == 2))
    {
      SafeCloudApp.toast(R.string.request_accepted);
      return;
    }
    if (result.state == 1)
    {
      if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
      {
        // Code 100 shows error_login_other, and FuncListActivity$18$1 logs out two seconds later;
        // any other code shows the server message.
        if (result.code == 100)
        {
          this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
          new Handler().postDelayed(new FuncListActivity$18$1(this), 2000L);
        }
        else
        {
          this.activity.showInfoPopup(result.message, null);
        }
      }
      return;
    }
    this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
  }
}
