/*
 * Delayed logout two listener levels down: clears the login info, starts LoginActivity and
 * finishes the detail screen, reached through parent.parent.
 */
package com.rensara.sshome;

import android.content.Intent;

class DeviceDetailActivity$35$1$1 implements Runnable
{
  final DeviceDetailActivity$35$1 parent;

  DeviceDetailActivity$35$1$1(DeviceDetailActivity$35$1 param1)
  {
    this.parent = param1;
  }

  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent localIntent = new Intent(this.parent.parent.activity.getApplication(), LoginActivity.class);
    this.parent.parent.activity.startActivity(localIntent);
    this.parent.parent.activity.finish();
  }
}
