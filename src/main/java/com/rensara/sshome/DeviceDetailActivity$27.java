/*
 * Click handler that only dismisses the activity's popupWindow and changes nothing else.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$27 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$27(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.popupWindow.dismiss();
  }
}
