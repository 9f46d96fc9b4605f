/*
 * Delayed task for a forced logout started by $6. It clears saved login data, opens the login
 * screen and finishes the activity reached through its owner.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$6$1
  implements Runnable
{
  final DeviceDetailActivity$6 owner;

  DeviceDetailActivity$6$1(DeviceDetailActivity$6 paramOwner)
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
