/*
 * Handles the response that lists chat friends. It uses the same state codes as the account
 * listener but never touches the progress popup. A null result or an unknown state shows the
 * network error, state 0 the server's message, and state 1 an auth error only when it is newer
 * than the login. State 2 caches the raw JSON and replaces the static hxFriendList.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HuanXinAccount;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

class MainActivityForGMap$34
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap activity;

  MainActivityForGMap$34(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onResponse(APIResult result)
  {
    if (result == null)
      this.activity.showInfoPopup(this.activity.getString(R.string.err_network_unavailable), null);
    else if (result.state == 0)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else if (result.state == 1)
    {
      if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
      {
        if (result.code == 100)
        {
          this.activity.showInfoPopup(this.activity.getString(R.string.hint_no_auth), null);
          new Handler().postDelayed(new MainActivityForGMap$34$1(this), 2000L);
        }
        else
          this.activity.showInfoPopup(result.message, null);
      }
    }
    else if (result.state == 2)
    {
      // The raw JSON is written under cache_hx_friend_list before parsing, so the stored copy is
      // kept even if JSONArray.parseArray then throws.
      PrefsUtils.refresh("cache_hx_friend_list", result.result);
      MainActivityForGMap.hxFriendList = JSONArray.parseArray(result.result, HuanXinAccount.class);
    }
    else
      this.activity.showInfoPopup(this.activity.getString(R.string.err_network_unavailable), null);
  }
}
