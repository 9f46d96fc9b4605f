/*
 * After a delay, this clears the stored login info, opens LoginActivity from the application
 * context and finishes the activity held by the owning response listener.
 */
package com.rensara.sshome.ui;

import android.content.Intent;

import com.rensara.sshome.LoginActivity;
import com.rensara.sshome.MainActivity;

class TopBannerActivity$39$3
  implements Runnable
{
  final TopBannerActivity$39 responseListener;

  TopBannerActivity$39$3(TopBannerActivity$39 responseListener)
  {
    this.responseListener = responseListener;
  }

  @Override
  public void run()
  {
    MainActivity.clearLoginInfo();
    Intent intent = new Intent(this.responseListener.activity.getApplication(), LoginActivity.class);
    this.responseListener.activity.startActivity(intent);
    // Finishing removes this screen from the back stack, so pressing back from the login screen
    // does not return to it.
    this.responseListener.activity.finish();
  }
}
