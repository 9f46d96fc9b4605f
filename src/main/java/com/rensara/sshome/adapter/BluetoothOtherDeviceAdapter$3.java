/*
 * Click handler for the bond icon. It sends the device serial, taken from the name after the ':'
 * prefix, to device/checkDevice.action through the TopBannerActivity context. $3$1 handles the
 * response and $3$2 the error.
 */
package com.rensara.sshome.adapter;

import android.view.View;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.BTDeviceSearchResult;
import com.rensara.sshome.ui.TopBannerActivity;

class BluetoothOtherDeviceAdapter$3 implements View.OnClickListener {
  final BluetoothOtherDeviceAdapter adapter;

  final BTDeviceSearchResult result;

  BluetoothOtherDeviceAdapter$3(BluetoothOtherDeviceAdapter adapter, BTDeviceSearchResult result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    ((TopBannerActivity) adapter.context)
            .executeRequest(
                    "device/checkDevice.action",
                    new ApiParams().with("sn", result.getDevice().getName().substring(":".length())), 0,
                    new BluetoothOtherDeviceAdapter$3$1(this),
                    new BluetoothOtherDeviceAdapter$3$2(this));
  }
}
