/*
 * Runnable that clears the stored login through MainActivityForGMap.clearLoginInfo. It then starts
 * LoginActivity from the application context and finishes the activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$21$1
  implements Runnable
{
  final MainActivityForGMap$21 owner;

  MainActivityForGMap$21$1(MainActivityForGMap$21 param21)
  {
    this.owner = param21;
  }

  public void run()
  {
    MainActivityForGMap.clearLoginInfo();
    Intent localIntent = new Intent(this.owner.activity.getApplication(), LoginActivity.class);
    this.owner.activity.startActivity(localIntent);
    this.owner.activity.finish();
  }
}
