/*
 * Click handler that finishes DeviceDetailActivity at once, with no unsaved-changes prompt.
 */
package com.rensara.sshome;

import android.view.View;

class DeviceDetailActivity$28 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$28(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
