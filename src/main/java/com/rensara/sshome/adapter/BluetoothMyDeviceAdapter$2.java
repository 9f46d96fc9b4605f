/*
 * Click handler for a row whose lost-monitoring is off. It sets the flag on the result, adds the
 * device's Bluetooth address to SafeCloudApp's lost monitor, then refreshes the list so the row
 * switches to the monitored icon and the turn-off handler.
 */
package com.rensara.sshome.adapter;

import android.annotation.TargetApi;
import android.view.View;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BTDeviceSearchResult;

class BluetoothMyDeviceAdapter$2 implements View.OnClickListener {
  final BluetoothMyDeviceAdapter adapter;

  final BTDeviceSearchResult result;

  BluetoothMyDeviceAdapter$2(BluetoothMyDeviceAdapter adapter, BTDeviceSearchResult result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  @TargetApi(18)
  public void onClick(View view) {
    result.setIsMonitorLost(true);
    SafeCloudApp.addLostMonitor(result.getDevice().getAddress());
    adapter.notifyDataSetChanged();
  }
}
