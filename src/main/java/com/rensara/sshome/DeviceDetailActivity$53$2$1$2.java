/*
 * Delayed task for the forced logout after the avatar save. It clears login data, opens the login
 * screen and finishes the activity, which it reaches three owners up.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$53$2$1$2
  implements Runnable
{
  final DeviceDetailActivity$53$2$1 owner;

  DeviceDetailActivity$53$2$1$2(DeviceDetailActivity$53$2$1 paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent localIntent = new Intent(this.owner.owner.owner.activity.getApplication(), LoginActivity.class);
    this.owner.owner.owner.activity.startActivity(localIntent);
    this.owner.owner.owner.activity.finish();
  }
}
