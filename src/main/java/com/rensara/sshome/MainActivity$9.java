/*
 * Runnable whose only work is calling the activity's checkVersion.
 */
package com.rensara.sshome;

class MainActivity$9
  implements Runnable
{
  final MainActivity activity;

  MainActivity$9(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void run()
  {
    this.activity.checkVersion();
  }
}
