/*
 * Response listener for a share request, holding the share title, content and URL given at
 * construction. After hiding the progress popup it branches on the result state. State 0 shows the
 * server message. State 2 with a non-empty result parses a TokenId and opens the share menu. State
 * 1 may show a login popup and schedule a logout, or show the message. Anything else, including a
 * null result, shows a network error.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.TokenId;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivityForGMap$21
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap activity;
  final String shareTitle;
  final String shareContent;
  final String shareUrl;

  MainActivityForGMap$21(MainActivityForGMap paramMainActivity, String paramString1, String paramString2, String paramString3)
  {
    this.activity = paramMainActivity;
    this.shareTitle = paramString1;
    this.shareContent = paramString2;
    this.shareUrl = paramString3;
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
    // A state of 2 with an empty result matches neither this branch nor the state 1 check, so it
    // ends at the network error popup.
    if ((paramAPIResult.state == 2) && (!TextUtils.isEmpty(paramAPIResult.result)))
    {
      SafeCloudApp.toast(paramAPIResult.message);
      TokenId localTokenId = (TokenId)JSON.parseObject(paramAPIResult.result, TokenId.class);
      this.activity.showShareMenu(localTokenId.getTokenId(), this.shareUrl, this.shareTitle, this.shareContent);
      return;
    }
    if (paramAPIResult.state == 1)
    {
      // A state 1 result is ignored whenever lastRequestTime is not later than the login time.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) {
        return;
      }
      // Code 100: the session is no longer valid, log out and return to the login screen
      if (paramAPIResult.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
        // The Handler is bound to the calling thread's looper and runs the logout runnable 2000 ms
        // later, so the popup appears before the screen changes.
        new Handler().postDelayed(new MainActivityForGMap$21$1(this), 2000L);
        return;
      }
      this.activity.showInfoPopup(paramAPIResult.message, null);
      return;
    }
    this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
  }
}
