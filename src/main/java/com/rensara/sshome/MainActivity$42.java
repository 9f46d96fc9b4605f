/*
 * Another per-contact command listener with the same flow as MainActivity$40 and MainActivity$41.
 * It hides progress and shows the network error for a null reply or the server message for state
 * 1. A state 2 reply with a non-empty result is read as a Command, and its text goes out as an SMS
 * to the contact's phone when both are non-empty. State 0, or state 2 without a result, gives the
 * positioning error toast.
 */
package com.rensara.sshome;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.utils.L;

class MainActivity$42
    implements Response.Listener
{
    final MainActivity activity;
    final CacheUserInfo info;

    MainActivity$42(MainActivity activity, CacheUserInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    public void onResponse(APIResult apiresult)
    {
        L.i(String.valueOf(apiresult));
        activity.hideProgressPopup();
        if (apiresult == null)
        {
            L.i("response == null");
            activity.showInfoPopup(activity.getString(R.string.network_error), null);
            return;
        }
        if (apiresult.state == 1)
        {
            L.i("response.state == 1");
            activity.showInfoPopup(apiresult.message, null);
            return;
        }
        // States other than 0, 1 and 2 reach no branch, so the user sees only the progress popup
        // closing.
        if (apiresult.state == 0 || apiresult.state == 2)
        {
            if (apiresult.state == 2 && !TextUtils.isEmpty(apiresult.result))
            {
                // The server returns the command text, which is sent to the device by SMS
                Command command = (Command)JSONObject.parseObject(apiresult.result, Command.class);
                if (!TextUtils.isEmpty(command.getCmd()))
                {
                    String cmd = command.getCmd();
                    SmsManager smsManager = SmsManager.getDefault();
                    // An SMS is attempted only when the contact has a phone number; otherwise
                    // nothing happens and no toast appears.
                    if (!TextUtils.isEmpty(info.getCTel()))
                    {
                        // Sent without status intents, so a failed send gives no feedback beyond
                        // the toast that follows.
                        smsManager.sendTextMessage(info.getCTel(), null, cmd, null, null);
                        SafeCloudApp.toast(activity.getString(R.string.sending_instructions));
                    }
                }
            } else
            {
                SafeCloudApp.toast(R.string.getting_positioning_error);
            }
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // Casts Volley's untyped response and forwards it; a non-APIResult would throw
        // ClassCastException.
        onResponse((APIResult)obj);
    }
}
