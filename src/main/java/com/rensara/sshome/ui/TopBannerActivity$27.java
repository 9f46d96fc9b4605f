/*
 * Volley success listener for a device check. It sorts the APIResult by state and code, sending
 * usable results to onCheckDeviceResult and code 302 to handleBindResponse; otherwise it shows a
 * network popup or toasts the server message.
 */
package com.rensara.sshome.ui;

import android.text.TextUtils;

import com.android.volley.Response;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;

class TopBannerActivity$27 implements Response.Listener<APIResult> {
    final String deviceId;
    final boolean needToSelectGroup;
    final TopBannerActivity activity;

    /**
     * The device id and group flag are captured here so they can be handed to whichever activity
     * method handles the reply.
     */
    TopBannerActivity$27(TopBannerActivity activity, String deviceId, boolean needToSelectGroup) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.needToSelectGroup = needToSelectGroup;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.state == 0 || (response.state == 2 && !TextUtils.isEmpty(response.result))) {
            // State 0, or state 2 with a non-empty result, counts as usable; state 2 with an empty
            // result fails the next test (2 is not 1) and shows the network popup.
            this.activity.onCheckDeviceResult(this.deviceId, this.needToSelectGroup, response);
        } else if (response.state != 1) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.code == 302) {
            // Reached only for state 1 with code 302; any other state-1 code toasts the server
            // message.
            this.activity.handleBindResponse(this.deviceId, response);
        } else {
            SafeCloudApp.toast(response.message);
        }
    }
}
