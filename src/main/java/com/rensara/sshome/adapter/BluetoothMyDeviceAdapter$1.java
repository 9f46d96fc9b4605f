/*
 * Click handler for a row whose lost-monitoring is on. It clears the flag on the result, removes
 * the device's Bluetooth address from SafeCloudApp's lost monitor, then refreshes the list so the
 * row redraws with the other icon and handler.
 */
package com.rensara.sshome.adapter;

import android.annotation.TargetApi;
import android.view.View;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BTDeviceSearchResult;

class BluetoothMyDeviceAdapter$1 implements View.OnClickListener {
  final BluetoothMyDeviceAdapter adapter;

  final BTDeviceSearchResult result;

  BluetoothMyDeviceAdapter$1(BluetoothMyDeviceAdapter adapter, BTDeviceSearchResult result) {
    this.adapter = adapter;
    this.result = result;
  }

  @Override
  @TargetApi(18)
  public void onClick(View view) {
    result.setIsMonitorLost(false);
    SafeCloudApp.delLostMonitor(result.getDevice().getAddress());
    adapter.notifyDataSetChanged();
  }
}
