/*
 * Handles the response that supplies the chat account. It first dismisses the progress popup, then
 * branches on result.state. A null result or an unknown state shows the network error, and state 0
 * shows the server's message. State 1 is an error shown only when the request is newer than the
 * current login. State 2 stores the first account's credentials and logs in to the chat service.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.easemob.chat.EMChatManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.List;

class MainActivityForGMap$32
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap activity;

  MainActivityForGMap$32(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onResponse(APIResult result)
  {
    this.activity.hideProgressPopup();
    if (result == null)
      this.activity.showInfoPopup(this.activity.getString(R.string.err_network_unavailable), null);
    else if (result.state == 0)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else if (result.state == 1)
    {
      // Errors from requests made before the current login are dropped silently; for example,
      // lastRequestTime 1000 with a login time of 1500 shows nothing.
      if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
      {
        if (result.code == 100)
        {
          this.activity.showInfoPopup(this.activity.getString(R.string.hint_no_auth), null);
          // For code 100 the no-auth hint stays on screen for 2000 ms. After that,
          // MainActivityForGMap$32$1 clears the login and returns to LoginActivity.
          new Handler().postDelayed(new MainActivityForGMap$32$1(this), 2000L);
        }
        else
          this.activity.showInfoPopup(result.message, null);
      }
    }
    else if (result.state == 2)
    {
      // Parses result.result as a JSON array of HuanXinAccount. Only element 0 is used, and an
      // empty array leaves credentials and serverUrl unchanged.
      List<HuanXinAccount> list = JSONArray.parseArray(result.result, HuanXinAccount.class);
      if (list.size() != 0)
      {
        SafeCloudApp.getInstance().setUserName(((HuanXinAccount)list.get(0)).getEasemobId());
        SafeCloudApp.getInstance().setPassword(((HuanXinAccount)list.get(0)).getEasemobPwd());
        L.i("huanxin account: " + ((HuanXinAccount)list.get(0)).getEasemobId());
        // Set before the login starts, so MainActivityForGMap$32$2 can read it as the nick once
        // the login succeeds.
        SafeCloudApp.serverUrl = TopBannerActivity.getMyInfo().getCName();
        // Both credentials must be non-empty for a login to start. Otherwise the system-problem
        // popup is shown and the chat login is skipped.
        if ((TextUtils.isEmpty(SafeCloudApp.getInstance().getUserName())) || (TextUtils.isEmpty(SafeCloudApp.getInstance().getPassword())))
          this.activity.showInfoPopup(this.activity.getString(R.string.err_system_problem), null);
        else
          EMChatManager.getInstance().login(SafeCloudApp.getInstance().getUserName(), SafeCloudApp.getInstance().getPassword(), new MainActivityForGMap$32$2(this));
      }
    }
    else
      this.activity.showInfoPopup(this.activity.getString(R.string.err_network_unavailable), null);
  }
}
