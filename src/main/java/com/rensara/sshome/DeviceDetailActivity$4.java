/*
 * Handles a server reply for a request made from the device detail screen. The right-hand control
 * is re-enabled first, whatever the reply. A null reply or an unknown state shows a network error.
 * State 1 shows the server message or, for code 100, a notice and a delayed return to login.
 * States 0 and 2 toast the message and refresh the friend list, and $4$1 finishes the activity.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class DeviceDetailActivity$4
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$4(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    // Runs before any branch, so the control is usable again even when the reply is null.
    this.activity.setRightClickable(true);
    if (paramAPIResult == null)
    {
      this.activity.hideProgressPopup();
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
    }
    else if ((paramAPIResult.state != 0) && (paramAPIResult.state != 2))
    {
      if (paramAPIResult.state == 1)
      {
        this.activity.hideProgressPopup();
        // State 1 errors appear only when the last request is newer than this login; otherwise the
        // popup is hidden and nothing is shown.
        if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
        {
          if (paramAPIResult.code == 100)
          {
            // Session no longer valid: send the user back to login after a short delay
            this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
            new Handler().postDelayed(new DeviceDetailActivity$4$2(this), 2000L);
          }
          else
          {
            this.activity.showInfoPopup(paramAPIResult.message, null);
          }
        }
      }
      else
      {
        this.activity.hideProgressPopup();
        this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
      }
    }
    else
    {
      SafeCloudApp.toast(paramAPIResult.message);
      // The activity is not finished here; $4$1 finishes it after the refresh, on success and on
      // failure.
      SafeCloudApp.getmCache().refreshFriendList(1, new DeviceDetailActivity$4$1(this));
    }
  }
}
