/*
 * Save click: when Utils.isDeviceEditable accepts the device id, saveUserInfo runs; otherwise only
 * modifyNickname is called.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.utils.Utils;

class DeviceDetailActivity$29 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$29(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
public void onClick(View paramView)
  {
    if (Utils.isDeviceEditable(this.activity.userInfo.getId()))
      this.activity.saveUserInfo();
    else
      this.activity.modifyNickname();
  }
}
