/*
 * Opens FriendListActivity for this device. It passes FRIEND_TYPE 1, the device operate type from
 * FriendInfoActivity and the device id as optId. It uses startActivity, so no result comes back
 * here.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class DeviceDetailActivity$34 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$34(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, FriendListActivity.class).putExtra("FRIEND_TYPE", 1).putExtra(FriendInfoActivity.OPERATE_TYPE, FriendInfoActivity.OPERATE_TYPE_DEVICE).putExtra("optId", this.activity.deviceId);
    this.activity.startActivity(localIntent);
  }
}
