/*
 * Save button of the unsaved-changes popup: runs saveUserInfo when Utils.isDeviceEditable accepts
 * the device id, otherwise modifyNickname. This is the same choice DeviceDetailActivity$29 makes.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.utils.Utils;

class DeviceDetailActivity$30$2 implements View.OnClickListener
{
  final DeviceDetailActivity$30 parent;

  DeviceDetailActivity$30$2(DeviceDetailActivity$30 param30)
  {
    this.parent = param30;
  }

  public void onClick(View paramView)
  {
    if (Utils.isDeviceEditable(this.parent.activity.userInfo.getId()))
      this.parent.activity.saveUserInfo();
    else
      this.parent.activity.modifyNickname();
  }
}
