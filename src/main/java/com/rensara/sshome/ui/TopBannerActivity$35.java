/*
 * Volley success listener for a login request that carries no name or password of its own. A null
 * reply shows a network message; states 0 and 1 show the server message. Other states, or a
 * missing result, report a login error. State 2 with a result stores the login info and time,
 * selects per-user preferences and starts cache initialization, which TopBannerActivity$35$1
 * finishes.
 */
package com.rensara.sshome.ui;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

class TopBannerActivity$35 implements Response.Listener<APIResult> {
    final TopBannerActivity activity;

    TopBannerActivity$35(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            L.i("response == null");
            this.activity.hideProgressPopup();
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.state == 0) {
            L.i(JSON.toJSONString(response));
            this.activity.hideProgressPopup();
            this.activity.showInfoPopup(response.message, null);
        } else if (response.state == 1) {
            L.i("response.state == 1");
            this.activity.hideProgressPopup();
            this.activity.showInfoPopup(response.message, null);
        } else if (response.state != 2 || response.result == null) {
            L.i("else");
            this.activity.hideProgressPopup();
            this.activity.onLoadLoginError();
        } else {
            // The progress popup stays visible on this path until TopBannerActivity$35$1 hides it
            // when cache initialization ends.
            L.i("response.state == 2");
            SafeCloudApp.toast(response.message);
            // Unlike TopBannerActivity$31, this path writes no name or password to PrefsUtils.
            TopBannerActivity.setIsVisitor(false);
            SafeCloudApp.setMyLoginInfo(response.result);
            SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
            PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
            SafeCloudApp.getmCache().init(new TopBannerActivity$35$1(this));
        }
    }
}
