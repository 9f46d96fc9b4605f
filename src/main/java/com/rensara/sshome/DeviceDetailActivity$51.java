/*
 * Click listener that only closes the two-button info popup of the activity it holds.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$51
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$51(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
