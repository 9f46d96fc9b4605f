/*
 * Volley error listener that logs the error, toasts a poor-network message and hides the progress
 * popup so the screen is not left waiting after a failed request.
 */
package com.rensara.sshome.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.utils.L;

class TopBannerActivity$3 implements Response.ErrorListener {
    final TopBannerActivity activity;

    TopBannerActivity$3(TopBannerActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        SafeCloudApp.toast((int) R.string.networkisnotgood);
        this.activity.hideProgressPopup();
    }
}
