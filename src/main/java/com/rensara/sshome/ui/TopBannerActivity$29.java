/*
 * Volley success listener that reports a server reply in a popup. On state 0 or 2 it also
 * refreshes the cached group info, whose outcome TopBannerActivity$29$1 handles. A state-1 reply
 * is shown only when the request is newer than the last login. With code 100, it also schedules
 * TopBannerActivity$29$2 to send the user back to login.
 */
package com.rensara.sshome.ui;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;

class TopBannerActivity$29 implements Response.Listener<APIResult> {
    final TopBannerActivity activity;

    TopBannerActivity$29(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.state != 0 && response.state != 2) {
            if (response.state == 1) {
                // State-1 replies show nothing unless lastRequestTime is later than the stored
                // login time, so replies to requests older than the current login are dropped.
                if (TopBannerActivity.lastRequestTime > SafeCloudApp.getMyLoginTime()) {
                    if (response.code == 100) {
                        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
                        // The two-second delay keeps the popup on screen before the runnable
                        // clears the login and leaves this activity.
                        new Handler().postDelayed(new TopBannerActivity$29$2(this), 2000);
                    } else {
                        this.activity.showInfoPopup(response.message, null);
                    }
                }
            } else {
                this.activity.showInfoPopup(this.activity.getString(R.string.error_network_info), null);
            }
        } else {
            this.activity.showInfoPopup(response.message, null);
            SafeCloudApp.getmCache().refreshGroupInfo(new TopBannerActivity$29$1(this));
        }
    }
}
