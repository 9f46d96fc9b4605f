/*
 * Confirm handler that first closes the two-button popup and then calls the activity's
 * sendVibrateCommand on the held activity.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$47
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$47(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.sendVibrateCommand();
  }
}
