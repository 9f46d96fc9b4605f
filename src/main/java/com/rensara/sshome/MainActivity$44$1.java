/*
 * Handles the getSMSCode reply for the locating interval chosen on the wheel. State 0 only shows
 * the server message. State 2 shows it, texts the returned SMS to the contact when a number is
 * stored, and then calls updateModel with the same interval value and no listener. State 1 uses
 * the same login-time and code-100 rule as the other listeners, with MainActivity$44$1$1 doing the
 * delayed logout, and any other state shows the message.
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

class MainActivity$44$1
    implements Response.Listener
{
    final MainActivity$44 outer;
    /**
     * Position of the chosen item in outer.positions, kept so that updateModel saves the same
     * value getSMSCode was asked about.
     */
    final int index;

    MainActivity$44$1(MainActivity$44 outer, int index)
    {
        this.outer = outer;
        this.index = index;
    }

    public void onResponse(APIResult apiresult)
    {
        outer.activity.hideProgressPopup();
        // A null reply means no usable response arrived, so only the network error popup is shown.
        if (apiresult == null)
        {
            outer.activity.showInfoPopup(outer.activity.getString(R.string.network_error), null);
        } else
        {
            if (apiresult.state == 0)
            {
                SafeCloudApp.toast(apiresult.message);
                return;
            }
            if (apiresult.state == 2)
            {
                // Send the returned SMS to the device, then store the chosen interval on the server
                SafeCloudApp.toast(apiresult.message);
                // Result is parsed as SmsContent, and its SMS text goes to the contact's phone
                // number, when one is stored.
                String s = ((SmsContent)JSONObject.parseObject(apiresult.result, SmsContent.class)).getSMS();
                // Without a phone number the SMS is skipped, but the interval is still saved
                // below.
                if (!TextUtils.isEmpty(outer.info.getCTel()))
                    SmsManager.getDefault().sendTextMessage(outer.info.getCTel(), null, s, null, null);
                // A null listener means the save reply is never checked; the stored interval can
                // change even if the device never got the SMS.
                outer.activity.executeRequest("model/updateModel.action", (new ApiParams()).with("type", "1").with("id", outer.info.getId()).with("time", ((PositionStatus)outer.positions.get(index)).getValue()), 0, (Response.Listener<APIResult>) null);
                return;
            }
            if (apiresult.state == 1)
            {
                // A state-1 reply to a request made no later than the current login is dropped
                // with no popup.
                if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
                    if (apiresult.code == 100)
                    {
                        // Code 100 shows the logged-in-elsewhere notice, and logout follows 2000
                        // ms later.
                        outer.activity.showInfoPopup(outer.activity.getString(R.string.error_login_other), null);
                        (new Handler()).postDelayed(new MainActivity$44$1$1(this), 2000L);
                    } else
                    {
                        outer.activity.showInfoPopup(apiresult.message, null);
                    }
            } else
            {
                // States other than 0, 1 and 2 show the server's message as they are.
                outer.activity.showInfoPopup(apiresult.message, null);
            }
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // Casts Volley's untyped response and forwards it to the typed handler.
        onResponse((APIResult)obj);
    }
}
