/*
 * Handles the login response for TopBannerActivity: it hides the progress popup, then branches on
 * result.state. States 0 and 2 store the returned login info and time, key the preferences to the
 * user id, and start cache init and a cached user-info fetch. Those two steps report through the
 * $39$1 and $39$2 callbacks, which hold this listener. State 1 shows an error unless a newer login
 * has superseded the request, and state 1 with code 100 also schedules the $39$3 return to login.
 * A null result or any other state shows the network error popup.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.PrefsUtils;

class TopBannerActivity$39
  implements Response.Listener<APIResult>
{
  final TopBannerActivity activity;

  TopBannerActivity$39(TopBannerActivity activity)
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
      // The progress popup is shown again because the cache init and user-info fetch below report
      // back through callbacks.
      this.activity.showProgressPopup();
      TopBannerActivity.setIsVisitor(false);
      SafeCloudApp.setMyLoginInfo(result.result);
      SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
      // This must follow setMyLoginInfo, since it reads the id back from the login info just
      // stored.
      PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
      SafeCloudApp.getmCache().init(new TopBannerActivity$39$1(this));
      SafeCloudApp.getmCache().getCacheUserInfo(this.activity, TopBannerActivity.getMyLoginInfo().getId(), 0, new TopBannerActivity$39$2(this));
      return;
    }
    if (result.state == 1)
    {
      // A failure is silently dropped when its request was sent no later than the current login.
      // For example, lastRequestTime 1000 and login time 1500 return here with no popup.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime())
        return;
      if (result.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
        // The message stays up for 2000 ms before $39$3 clears the login and switches to the login
        // screen. The Handler binds to the calling thread's looper, which is the main thread for
        // Volley deliveries.
        new Handler().postDelayed(new TopBannerActivity$39$3(this), 2000L);
        return;
      }
      this.activity.showInfoPopup(result.message, null);
      return;
    }
    this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
  }
}
