/*
 * Confirm handler that first closes the two-button popup and then calls the activity's
 * sendShutdownCommand on the held activity.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$45
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$45(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.sendShutdownCommand();
  }
}
