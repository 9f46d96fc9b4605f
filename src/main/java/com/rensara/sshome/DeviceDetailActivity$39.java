/*
 * Click listener whose only action is to close the two-button info popup of the activity given to
 * its constructor.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$39
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$39(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
