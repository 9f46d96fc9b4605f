package com.rensara.sshome;

import android.view.View;

/**
 * Confirm button: closes the popup, calls startBleScan, then sets bluetoothEnabledCode to
 * 2.
 */
class DeviceDetailActivity$52
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$52(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.startBleScan();
    this.activity.bluetoothEnabledCode = 2;
  }
}
