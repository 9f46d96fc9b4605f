/*
 * Response listener for a request sent from MainActivity. A null reply or any unknown state shows
 * the network error, and state 0 or 2 shows a request-accepted toast. State 1 is acted on only
 * when TopBannerActivity.lastRequestTime is later than the login time: code 100 then shows the
 * logged-in-elsewhere notice and, after 2000 ms, runs MainActivity$43$1 to return to login; other
 * codes show the server message.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;

class MainActivity$43
    implements Response.Listener
{
    final MainActivity activity;

    MainActivity$43(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onResponse(APIResult apiresult)
    {
        activity.hideProgressPopup();
        if (apiresult == null)
            activity.showInfoPopup(activity.getString(R.string.network_error), null);
        else
        if (apiresult.state == 0 || apiresult.state == 2)
            SafeCloudApp.toast(R.string.request_accepted);
        else
        if (apiresult.state == 1)
        {
            // A state-1 reply that fails this time check produces no popup at all.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
                if (apiresult.code == 100)
                {
                    // Session is no longer valid: tell the user, then return to the login screen
                    activity.showInfoPopup(activity.getString(R.string.error_login_other), null);
                    (new Handler()).postDelayed(new MainActivity$43$1(this), 2000L);
                } else
                {
                    // Any other failure code shows the server's message and the session is kept.
                    activity.showInfoPopup(apiresult.message, null);
                }
        } else
        {
            activity.showInfoPopup(activity.getString(R.string.network_error), null);
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // Casts Volley's untyped response and forwards it to the typed handler.
        onResponse((APIResult)obj);
    }
}
