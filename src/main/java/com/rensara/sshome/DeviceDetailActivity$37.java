/*
 * Cancel button of the two-button popup: hides it and does nothing else.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$37 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$37(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
