/*
 * Runnable that calls checkVersion on the activity it was built with each time it runs.
 */
package com.rensara.sshome;

class MainActivityForGMap$10
  implements Runnable
{
  final MainActivityForGMap activity;

  MainActivityForGMap$10(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void run()
  {
    this.activity.checkVersion();
  }
}
