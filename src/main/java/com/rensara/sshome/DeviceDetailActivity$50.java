/*
 * Third copy of the SMS command reply handling, matching $48 and $49. A null reply or state 1
 * shows a popup with a network error or the server message. State 2 with a non-empty result parses
 * it as a Command and texts its cmd to the device number. State 0, or state 2 with no result,
 * toasts a positioning error.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class DeviceDetailActivity$50
  implements Response.Listener<APIResult>
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$50(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onResponse(APIResult paramAPIResult)
  {
    L.i(String.valueOf(paramAPIResult));
    // Hidden before branching, so no path leaves the progress popup on screen.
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
        if (!TextUtils.isEmpty(localCommand.getCmd()))
        {
          String str = localCommand.getCmd();
          SmsManager localSmsManager = SmsManager.getDefault();
          // With no device number, the parsed command is dropped without any message.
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
