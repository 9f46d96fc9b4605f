/*
 * Confirm handler that closes the popup and calls the phone number stored in the activity's
 * userInfo.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeviceDetailActivity$43
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$43(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.hideInfoTwoBtnPopup();
    String str = "tel:" + this.activity.userInfo.getCTel();
    // The CALL action places the call at once instead of opening the dialer, so the app must hold
    // the call-phone permission.
    Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse(str));
    this.activity.startActivity(localIntent);
  }
}
