/*
 * Handles the reply that precedes an avatar upload and keeps the string passed to its constructor.
 * A null reply shows a network error. State 1 with code 100 after login shows a notice and returns
 * to login after 2000 ms. State 0 shows the server message. Any other state starts a Qiniu upload
 * with a generated key, and its completion goes to $53$2.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response;
import com.qiniu.android.storage.UploadManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.Date;
import java.util.Random;

class DeviceDetailActivity$53
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity activity;
  final String uploadToken;

  DeviceDetailActivity$53(DeviceDetailActivity paramDeviceDetailActivity, String paramString)
  {
    this.activity = paramDeviceDetailActivity;
    this.uploadToken = paramString;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    if (paramAPIResult == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
    }
    else if (paramAPIResult.state == 1)
    {
      // Other state 1 errors, and any state 1 reply not newer than the login, are dropped with no
      // message.
      if ((TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) && (paramAPIResult.code == 100))
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
        new Handler().postDelayed(new DeviceDetailActivity$53$1(this), 2000L);
      }
    }
    else if (paramAPIResult.state == 0)
    {
      this.activity.showInfoPopup(paramAPIResult.message, null);
    }
    else
    {
      String localString1 = paramAPIResult.result;
      Date localDate = new Date(System.currentTimeMillis());
      Random localRandom = new Random();
      // Upload key: timestamp followed by an 8-digit random number
      String localString2 = Utils.getStringDate("yyyy-MM-dd-hh-mm-ss-", localDate) + String.format("%08d", new Object[] { Integer.valueOf(localRandom.nextInt(99999999)) });
      // Passes the constructor string, the generated key and the server result, in that order, as
      // put's file-path, key and token arguments.
      new UploadManager().put(this.uploadToken, localString2, localString1, new DeviceDetailActivity$53$2(this), null);
    }
  }
}
