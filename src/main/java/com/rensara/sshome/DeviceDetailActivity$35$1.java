/*
 * Handles the getSMSCode reply for the time chosen on the wheel. A null reply shows network_error,
 * and state 0 only toasts. State 2 parses an SmsContent, texts its SMS to the device's stored
 * number, then reports the chosen time through updateModel. State 1 with code 100 shows
 * error_login_other and logs out after 2000 ms. Any other state shows the server message.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.model.SmsContent;
import com.rensara.sshome.ui.TopBannerActivity;

class DeviceDetailActivity$35$1 implements Response.Listener<APIResult>
{
  final DeviceDetailActivity$35 parent;
  /**
   * The wheel position picked in DeviceDetailActivity$35. It indexes the parent's times list
   * again, so updateModel reports the same value that getSMSCode was sent.
   */
  final int index;

  DeviceDetailActivity$35$1(DeviceDetailActivity$35 param35, int paramInt)
  {
    this.parent = param35;
    this.index = paramInt;
  }

  public void onResponse(APIResult paramAPIResult)
  {
    this.parent.activity.hideProgressPopup();
    if (paramAPIResult == null)
    {
      this.parent.activity.showInfoPopup(this.parent.activity.getString(R.string.network_error), null);
    }
    else if (paramAPIResult.state == 0)
    {
      SafeCloudApp.toast(paramAPIResult.message);
    }
    else if (paramAPIResult.state == 2)
    {
      // The server message is toasted first. The SMS then goes to the number from getCTel, when one
      // is stored.
      SafeCloudApp.toast(paramAPIResult.message);
      // send the returned SMS to the device, then report the chosen time
      String str = ((SmsContent)JSONObject.parseObject(paramAPIResult.result, SmsContent.class)).getSMS();
      if (!TextUtils.isEmpty(this.parent.activity.userInfo.getCTel()))
        SmsManager.getDefault().sendTextMessage(this.parent.activity.userInfo.getCTel(), null, str, null, null);
      // Sent even when no phone number is stored and the SMS was skipped. The listener is null, so
      // its reply is not handled here.
      this.parent.activity.executeRequest("model/updateModel.action", new ApiParams().with("type", "1").with("id", this.parent.activity.deviceId).with("time", ((PositionStatus)this.parent.times.get(this.index)).getValue()), 0, null);
    }
    else if (paramAPIResult.state == 1)
    {
      // A state 1 reply is acted on only when the last request time is later than the login time;
      // otherwise nothing is shown.
      if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
      {
        // code 100: log out and return to the login screen
        if (paramAPIResult.code == 100)
        {
          this.parent.activity.showInfoPopup(this.parent.activity.getString(R.string.error_login_other), null);
          new Handler().postDelayed(new DeviceDetailActivity$35$1$1(this), 2000L);
        }
        else
        {
          this.parent.activity.showInfoPopup(paramAPIResult.message, null);
        }
      }
    }
    else
    {
      this.parent.activity.showInfoPopup(paramAPIResult.message, null);
    }
  }
}
