/*
 * Delayed task for the forced logout in $53: it clears saved login data, opens the login screen
 * and finishes the activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$53$1
  implements Runnable
{
  final DeviceDetailActivity$53 owner;

  DeviceDetailActivity$53$1(DeviceDetailActivity$53 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent localIntent = new Intent(this.owner.activity.getApplication(), LoginActivity.class);
    this.owner.activity.startActivity(localIntent);
    this.owner.activity.finish();
  }
}
