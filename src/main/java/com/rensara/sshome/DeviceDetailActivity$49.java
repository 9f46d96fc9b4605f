/*
 * Reply handler with the same branches as $48; only the first log line differs. Every reply hides
 * the progress popup. A null reply shows a network error, and state 1 shows the server message.
 * State 2 with a result sends the parsed command text by SMS to the device number. State 0, or
 * state 2 without a result, toasts a positioning error.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$49
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$49(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    L.i(String.valueOf(paramAPIResult));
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
        Command localCommand = (Command)JSONObject.parseObject(paramAPIResult.result, Command.class);
        // The SMS step needs both a non-empty command and a non-empty device number; if either is
        // missing, nothing is sent and no toast appears.
        if (!TextUtils.isEmpty(localCommand.getCmd()))
        {
          String str = localCommand.getCmd();
          SmsManager localSmsManager = SmsManager.getDefault();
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
