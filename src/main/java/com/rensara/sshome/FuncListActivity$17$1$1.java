/*
 * Runs two seconds after the error_login_other message is shown. It clears the saved login, opens
 * LoginActivity from the application context and finishes the function list activity. The delay
 * comes from postDelayed in FuncListActivity$17$1.
 */
package com.rensara.sshome;

import android.content.Intent;

class FuncListActivity$17$1$1
  implements Runnable
{
  final FuncListActivity$17$1 responseListener;

  FuncListActivity$17$1$1(FuncListActivity$17$1 responseListener)
  {
    this.responseListener = responseListener;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent intent = new Intent(this.responseListener.selectListener.activity.getApplication(), LoginActivity.class);
    this.responseListener.selectListener.activity.startActivity(intent);
    this.responseListener.selectListener.activity.finish();
  }
}
