/*
 * Handles a server reply that carries group details by hiding the progress popup and then
 * branching on the result's state. A null result and state 0 each end in a popup. State 1 is
 * reported only for requests made after the current login. State 2 with a payload toasts the
 * message, parses the payload into GroupDetailInfo and opens GroupQRCodeActivity with it.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivity$45
  implements Response.Listener<APIResult>
{
  final MainActivity activity;

  MainActivity$45(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onResponse(APIResult paramAPIResult)
  {
    this.activity.hideProgressPopup();
    if (paramAPIResult == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
      return;
    }
    if (paramAPIResult.state == 0)
    {
      this.activity.showInfoPopup(paramAPIResult.message, null);
      return;
    }
    if (paramAPIResult.state == 1)
    {
      // A state-1 reply to a request made at or before the login time is dropped with no popup, so
      // a reply that belongs to an earlier session shows nothing.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime())
        return;
      // Code 100 shows a popup and runs MainActivity$45$1 after 2000 ms. Any other state-1 code
      // shows the server's message.
      if (paramAPIResult.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
        new Handler().postDelayed(new MainActivity$45$1(this), 2000L);
        return;
      }
      this.activity.showInfoPopup(paramAPIResult.message, null);
      return;
    }
    if (paramAPIResult.state == 2)
      if (paramAPIResult.result != null)
      {
        SafeCloudApp.toast(paramAPIResult.message);
        // The parsed details are serialized again into the "groupInfo" extra; if parsing yields
        // null no screen opens, although the toast has already been shown.
        GroupDetailInfo localGroupDetailInfo = (GroupDetailInfo)JSON.parseObject(paramAPIResult.result, GroupDetailInfo.class);
        if (localGroupDetailInfo != null)
        {
          Intent localIntent = new Intent(this.activity.currentActivity, GroupQRCodeActivity.class);
          localIntent.putExtra("groupInfo", JSON.toJSONString(localGroupDetailInfo));
          this.activity.startActivity(localIntent);
          this.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
      }
  }
}
