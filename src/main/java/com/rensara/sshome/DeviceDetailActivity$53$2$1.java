/*
 * Handles the reply to saving the new avatar key on the user record. A null reply or an unknown
 * state shows a network error. State 1 shows the server message or, for code 100, a notice and a
 * return to login after 2000 ms. States 0 and 2 toast the message and refresh the friend list so
 * that $53$2$1$1 can reload the avatar.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class DeviceDetailActivity$53$2$1
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity$53$2 owner;

  DeviceDetailActivity$53$2$1(DeviceDetailActivity$53$2 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    if (paramAPIResult == null)
    {
      this.owner.owner.activity.showInfoPopup(this.owner.owner.activity.getString(R.string.network_error), null);
    }
    else if ((paramAPIResult.state != 0) && (paramAPIResult.state != 2))
    {
      if (paramAPIResult.state == 1)
      {
        // State 1 errors are ignored unless the last request is newer than the login time.
        if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
        {
          if (paramAPIResult.code == 100)
          {
            this.owner.owner.activity.showInfoPopup(this.owner.owner.activity.getString(R.string.error_login_other), null);
            new Handler().postDelayed(new DeviceDetailActivity$53$2$1$2(this), 2000L);
          }
          else
          {
            this.owner.owner.activity.showInfoPopup(paramAPIResult.message, null);
          }
        }
      }
      else
        this.owner.owner.activity.showInfoPopup(this.owner.owner.activity.getString(R.string.network_error), null);
    }
    else
    {
      SafeCloudApp.toast(paramAPIResult.message);
      // Refresh type 1 is the same one $4 uses; the avatar is only redrawn inside the success
      // callback.
      SafeCloudApp.getmCache().refreshFriendList(1, new DeviceDetailActivity$53$2$1$1(this));
    }
  }
}
