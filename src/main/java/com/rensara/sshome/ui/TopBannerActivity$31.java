/*
 * Volley success listener for a name-and-password login. Null and state-0 replies report a login
 * error. State 1 counts only for requests newer than the current login, and code 100 also
 * schedules TopBannerActivity$31$1. State 2 with a result saves the credentials and login info,
 * records the login time, selects per-user preferences and starts cache initialization, which
 * TopBannerActivity$31$2 continues.
 */
package com.rensara.sshome.ui;

import android.os.Handler;

import com.android.volley.Response;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

class TopBannerActivity$31 implements Response.Listener<APIResult> {
    final String loginName;
    final String loginPwd;
    final TopBannerActivity activity;

    /**
     * The name and password are held here so they are written to PrefsUtils only after the server
     * accepts them.
     */
    TopBannerActivity$31(TopBannerActivity activity, String loginName, String loginPwd) {
        this.activity = activity;
        this.loginName = loginName;
        this.loginPwd = loginPwd;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            this.activity.onLoadLoginError();
        } else if (response.state == 0) {
            this.activity.onLoadLoginError();
        } else if (response.state == 1) {
            if (TopBannerActivity.lastRequestTime > SafeCloudApp.getMyLoginTime()) {
                if (response.code == 100) {
                    this.activity.showInfoPopup(this.activity.getString(R.string.error_login_other), null);
                    new Handler().postDelayed(new TopBannerActivity$31$1(this), 2000);
                } else {
                    this.activity.onLoadLoginError();
                }
            }
        } else if (response.state != 2 || response.result == null) {
            // Any state other than 0, 1 or 2, or state 2 with a null result, toasts a network
            // message and also reports the login error.
            SafeCloudApp.toast((int) R.string.msg_network);
            this.activity.onLoadLoginError();
        } else {
            SafeCloudApp.toast(response.message);
            TopBannerActivity.setIsVisitor(false);
            PrefsUtils.setLoginedName(this.loginName);
            PrefsUtils.setLoginedPwd(this.loginPwd);
            SafeCloudApp.setMyLoginInfo(response.result);
            // Other listeners compare lastRequestTime against this time to drop replies to
            // requests sent before this login.
            SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
            // The id is read from the login info stored two lines above, so setMyLoginInfo must
            // run first.
            PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
            L.i("ffei", "before");
            SafeCloudApp.getmCache().init(new TopBannerActivity$31$2(this));
        }
    }
}
