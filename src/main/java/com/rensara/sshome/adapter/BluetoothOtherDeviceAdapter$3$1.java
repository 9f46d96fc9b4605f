/*
 * Handles the server's answer to the device check sent when the bond icon is tapped. State 0, or
 * state 2 with a non-empty result, parses the result as ChangeSim and opens AddDeviceInfoActivity.
 * State 1 is acted on only for requests made after the current login. Any other state, or a null
 * answer, shows the network error popup.
 */
package com.rensara.sshome.adapter;

import com.rensara.sshome.R;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.AddDeviceInfoActivity;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ChangeSim;
import com.rensara.sshome.ui.TopBannerActivity;

class BluetoothOtherDeviceAdapter$3$1 implements Response.Listener<APIResult> {
  final BluetoothOtherDeviceAdapter$3 owner;

  BluetoothOtherDeviceAdapter$3$1(BluetoothOtherDeviceAdapter$3 owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(APIResult rst) {
    if (rst == null) {
      ((TopBannerActivity) owner.adapter.context)
              .showInfoPopup(owner.adapter.context.getString(R.string.network_error),
                      null);
      return;
    }
    if (rst.state == 0
            || (rst.state == 2 && !TextUtils
            .isEmpty(rst.result))) {
      ChangeSim changeSim = JSONObject
              .parseObject(rst.result,
                      ChangeSim.class);
      Intent i = new Intent(owner.adapter.context, AddDeviceInfoActivity.class);
      // This chain is only wired to device names that start with ':', so dropping one character
      // leaves the serial.
      i.putExtra("md5", owner.result.getDevice().getName().substring(":".length()));
      // showTel is true only when iChangeSim equals 2.
      i.putExtra("showTel", changeSim.getIChangeSim() == 2);
      owner.adapter.context.startActivity(i);
    } else if (rst.state == 1) {
      // If the request is not newer than the login time, nothing happens. Otherwise code 100 shows
      // error_login_other and schedules the return to login, and any other code shows a bind
      // failure toast.
      if (TopBannerActivity.lastRequestTime > TopBannerActivity
              .getMyLoginTime()) {
        if (rst.code == 100) {
          ((TopBannerActivity) owner.adapter.context)
                  .showInfoPopup(
                          owner.adapter.context.getString(R.string.error_login_other),
                          null);
          // Return to the login screen after the popup has been shown
          new Handler().postDelayed(
                  new BluetoothOtherDeviceAdapter$3$1$1(this), 2000L);
        } else {
          SafeCloudApp.toast(R.string.bind_request_failed);
        }
      }
    } else {
      ((TopBannerActivity) owner.adapter.context)
              .showInfoPopup(owner.adapter.context.getString(R.string.network_error),
                      null);
    }
  }
}
