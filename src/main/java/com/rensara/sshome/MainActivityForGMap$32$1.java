/*
 * Runs after the no-auth hint: clears the stored login info, starts LoginActivity using the
 * application as context, and finishes the map activity so it is removed from the back stack.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivityForGMap$32$1
  implements Runnable
{
  final MainActivityForGMap$32 responseListener;

  MainActivityForGMap$32$1(MainActivityForGMap$32 responseListener)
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
