/*
 * Runs 2000 ms after the no-auth hint from MainActivityForGMap$35. It clears the stored login,
 * starts LoginActivity from the application context and finishes the map activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$35$1
  implements Runnable
{
  final MainActivityForGMap$35 responseListener;

  MainActivityForGMap$35$1(MainActivityForGMap$35 responseListener)
  {
    this.responseListener = responseListener;
  }

  public void run()
  {
    MainActivityForGMap.clearLoginInfo();
    Intent loginIntent = new Intent(this.responseListener.activity.getApplication(), LoginActivity.class);
    this.responseListener.activity.startActivity(loginIntent);
    this.responseListener.activity.finish();
  }
}
