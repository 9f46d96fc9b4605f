/*
 * Handles the reply to the vibrate command. A null result shows a network error, and state 1 shows
 * the server message. State 2 with a non-empty result carries a Command whose cmd text is texted
 * to the device's number. State 0, or state 2 with an empty result, toasts
 * getting_positioning_error. Any other state, an empty cmd or an empty number only hides the
 * progress popup.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class FuncListActivity$19 implements Response.Listener<APIResult>
{
  final FuncListActivity activity;

  FuncListActivity$19(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(APIResult result)
  {
    L.i("response===" + result);
    this.activity.hideProgressPopup();
    if (result == null)
    {
      L.i("response == null");
      this.activity.showInfoPopup(this.activity.getString(R.string.network_error), null);
    }
    else
    {
      if (result.state == 1)
      {
        L.i("response.state == 1");
        this.activity.showInfoPopup(result.message, null);
        return;
      }
      if ((result.state == 0) || (result.state == 2))
        if ((result.state == 2) && (!TextUtils.isEmpty(result.result)))
        {
          Command command = (Command)JSONObject.parseObject(result.result, Command.class);
          if (!TextUtils.isEmpty(command.getCmd()))
          {
            String cmd = command.getCmd();
            SmsManager smsManager = SmsManager.getDefault();
            if (!TextUtils.isEmpty(this.activity.userInfo.getCTel()))
            {
              smsManager.sendTextMessage(this.activity.userInfo.getCTel(), null, cmd, null, null);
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
