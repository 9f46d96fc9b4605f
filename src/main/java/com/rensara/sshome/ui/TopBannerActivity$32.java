/*
 * Volley error listener for the login request. It logs the error and, while
 * StartActivity.retryCount is below 3, resends the same name and password. Once the retries run
 * out, it resets the count and reports the login error.
 */
package com.rensara.sshome.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.StartActivity;
import com.rensara.sshome.utils.L;

class TopBannerActivity$32 implements Response.ErrorListener {
    final String loginName;
    final String loginPwd;
    final TopBannerActivity activity;

    TopBannerActivity$32(TopBannerActivity activity, String loginName, String loginPwd) {
        this.activity = activity;
        this.loginName = loginName;
        this.loginPwd = loginPwd;
    }

    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        // Retry the login a few times before reporting the failure
        if (StartActivity.retryCount < 3) {
            // Starting from 0, failures one to three each trigger a retry and raise the count to
            // 3; the fourth reaches onLoadLoginError.
            StartActivity.retryCount++;
            this.activity.loginRequest(this.loginName, this.loginPwd);
            return;
        }
        // Resetting the static counter gives a later login attempt its own three retries.
        StartActivity.retryCount = 0;
        this.activity.onLoadLoginError();
    }
}
