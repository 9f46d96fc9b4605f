/*
 * Volley success listener that shows a server reply: state 0 or 2 toasts the message, other states
 * show a popup. A state-1 reply is shown only when lastRequestTime is later than
 * TopBannerActivity.getMyLoginTime(). With code 100, it also schedules TopBannerActivity$33$1 to
 * return to login after two seconds.
 */
package com.rensara.sshome.ui;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;

class TopBannerActivity$33 implements Response.Listener<APIResult> {
    final TopBannerActivity activity;

    TopBannerActivity$33(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.state != 0 && response.state != 2) {
            if (response.state == 1) {
                // This listener reads the login time from TopBannerActivity.getMyLoginTime rather
                // than from SafeCloudApp.
                if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                    if (response.code == 100) {
                        this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
                        new Handler().postDelayed(new TopBannerActivity$33$1(this), 2000);
                    } else {
                        this.activity.showInfoPopup(response.message, null);
                    }
                }
            } else {
                // States other than 0, 1 and 2 show the generic network message rather than the
                // server's text.
                this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
            }
        } else {
            SafeCloudApp.toast(response.message);
        }
    }
}
