/*
 * Delayed task that clears saved login data, starts the login screen with the application context,
 * and finishes the detail activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$4$2
  implements Runnable
{
  final DeviceDetailActivity$4 owner;

  DeviceDetailActivity$4$2(DeviceDetailActivity$4 paramOwner)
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
