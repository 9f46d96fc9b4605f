/*
 * Turns lost-monitoring off for one nearby device. It clears the flag, refreshes the list at once
 * so the row shows the unmonitored icon, then removes the Bluetooth address from SafeCloudApp's
 * lost monitor.
 */
package com.rensara.sshome.adapter;

import android.annotation.TargetApi;
import android.view.View;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BTDeviceSearchResult;

class BluetoothOtherDeviceAdapter$1 implements View.OnClickListener {
  final BluetoothOtherDeviceAdapter adapter;

  final BTDeviceSearchResult result;

  BluetoothOtherDeviceAdapter$1(BluetoothOtherDeviceAdapter adapter, BTDeviceSearchResult result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  @TargetApi(18)
  public void onClick(View view) {
    result.setIsMonitorLost(false);
    adapter.notifyDataSetChanged();
    SafeCloudApp.delLostMonitor(result.getDevice().getAddress());
  }
}
