/*
 * Volley success listener for a device check made before adding a device. A usable reply (state 0,
 * or state 2 with a non-empty result) opens AddDeviceMd5Activity with the scan extra, the device
 * id and, when asked for, the group-selection flag. A state-1 reply is parsed as HasBondResponse:
 * a same-machine code of "1" registers the device; otherwise the message is toasted. Other states
 * show a network popup.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.AddDeviceMd5Activity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.ScanActivity;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.HasBondResponse;

class TopBannerActivity$37 implements Response.Listener<APIResult> {
    final String deviceId;
    final boolean needToSelectGroup;
    final TopBannerActivity activity;

    TopBannerActivity$37(TopBannerActivity activity, String deviceId, boolean needToSelectGroup) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.needToSelectGroup = needToSelectGroup;
    }

    public void onResponse(APIResult response) {
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else if (response.state == 0 || (response.state == 2 && !TextUtils.isEmpty(response.result))) {
            Intent intent = new Intent(this.activity.currentActivity, AddDeviceMd5Activity.class).putExtra(ScanActivity.extraKey, ScanActivity.extraValue);
            intent.putExtra("deviceId", this.deviceId);
            // The flag is put only when true, so otherwise the receiving screen finds the extra
            // absent rather than false.
            if (this.needToSelectGroup) {
                intent.putExtra("needToSelectGroup", true);
            }
            this.activity.startActivity(intent);
            // The activity finishes right after starting the add screen, so back navigation skips
            // it.
            this.activity.finish();
        } else if (response.state != 1) {
            this.activity.showInfoPopup(this.activity.getString(R.string.msg_network), null);
        } else {
            // A null parse result leads to the toast of the server message rather than
            // registration.
            HasBondResponse result = (HasBondResponse) JSONObject.parseObject(response.result, HasBondResponse.class);
            if (result == null || !result.getSameMachineCode().equals("1")) {
                SafeCloudApp.toast(response.message);
            } else {
                // registerDevice is given the same device id that the check was made for.
                this.activity.registerDevice(this.deviceId);
            }
        }
    }
}
