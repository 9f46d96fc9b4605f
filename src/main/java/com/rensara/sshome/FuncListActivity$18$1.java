/*
 * Delayed logout step for the location upload reply. It clears the saved login, opens
 * LoginActivity from the application context and finishes the activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class FuncListActivity$18$1
  implements Runnable
{
  final FuncListActivity$18 responseListener;

  FuncListActivity$18$1(FuncListActivity$18 responseListener)
  {
    this.responseListener = responseListener;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent intent = new Intent(this.responseListener.activity.getApplication(), LoginActivity.class);
    this.responseListener.activity.startActivity(intent);
    this.responseListener.activity.finish();
  }
}
