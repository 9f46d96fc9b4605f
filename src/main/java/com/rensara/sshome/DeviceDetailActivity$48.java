/*
 * Handles the server reply to a command request. The progress popup is hidden for every reply. A
 * null reply shows a network error, and state 1 shows the server message. For state 2 with a
 * non-empty result, the result is parsed as a Command and its text is sent by SMS to the device
 * number, with a toast. State 0, or state 2 with an empty result, toasts a positioning error.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$48
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$48(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    L.i("response===" + paramAPIResult);
    this.activity.hideProgressPopup();
    if (paramAPIResult == null)
    {
      L.i("response == null");
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
    }
    else if (paramAPIResult.state == 1)
    {
      L.i("response.state == 1");
      this.activity.showInfoPopup(paramAPIResult.message, null);
    }
    else if ((paramAPIResult.state == 0) || (paramAPIResult.state == 2))
    {
      if ((paramAPIResult.state == 2) && (!TextUtils.isEmpty(paramAPIResult.result)))
      {
        // The server returns the command text, which is sent to the device by SMS
        Command localCommand = (Command)JSONObject.parseObject(paramAPIResult.result, Command.class);
        // A Command with an empty cmd sends nothing and shows no toast.
        if (!TextUtils.isEmpty(localCommand.getCmd()))
        {
          String str = localCommand.getCmd();
          SmsManager localSmsManager = SmsManager.getDefault();
          // The SMS is sent, and the toast shown, only when the device has a phone number.
          if (!TextUtils.isEmpty(this.activity.userInfo.getCTel()))
          {
            localSmsManager.sendTextMessage(this.activity.userInfo.getCTel(), null, str, null, null);
            SafeCloudApp.toast(this.activity.getString(R.string.sending_instructions));
          }
        }
      }
      else
      {
        SafeCloudApp.toast(R.string.getting_positioning_error);
      }
    }
  }
}
