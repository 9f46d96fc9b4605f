/*
 * Turns lost-monitoring on for one nearby device. It sets the flag, refreshes the list at once so
 * the row shows the monitored icon, then adds the Bluetooth address to SafeCloudApp's lost
 * monitor.
 */
package com.rensara.sshome.adapter;

import android.annotation.TargetApi;
import android.view.View;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BTDeviceSearchResult;

class BluetoothOtherDeviceAdapter$2 implements View.OnClickListener {
  final BluetoothOtherDeviceAdapter adapter;

  final BTDeviceSearchResult result;

  BluetoothOtherDeviceAdapter$2(BluetoothOtherDeviceAdapter adapter, BTDeviceSearchResult result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  @TargetApi(18)
  public void onClick(View view) {
    result.setIsMonitorLost(true);
    adapter.notifyDataSetChanged();
    SafeCloudApp.addLostMonitor(result.getDevice().getAddress());
  }
}
