/*
 * Confirm handler that closes the two-button popup and then calls the activity's
 * sendListenCommand, in that order.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$42
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$42(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.sendListenCommand();
  }
}
