/*
 * Back handler: with no changes the screen finishes at once; otherwise a two-button popup offers
 * DeviceDetailActivity$30$1 (leave) and $30$2 (save).
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.utils.Utils;

class DeviceDetailActivity$30 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$30(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    // unsaved changes: ask before leaving
    if (this.activity.hasChanges())
    {
      // The soft keyboard is closed before the popup opens.
      Utils.hideInput(this.activity.currentActivity);
      this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.save_before_leave), null, new DeviceDetailActivity$30$1(this), new DeviceDetailActivity$30$2(this), true);
    }
    else
    {
      this.activity.finish();
    }
  }
}
