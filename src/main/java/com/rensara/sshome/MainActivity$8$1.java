/*
 * Runs on the UI thread after the chat login succeeds and starts a new MainActivity$ResumeHxTask
 * with no arguments.
 */
package com.rensara.sshome;

class MainActivity$8$1
  implements Runnable
{
  final MainActivity$8 parent;

  MainActivity$8$1(MainActivity$8 param8)
  {
    this.parent = param8;
  }

  public void run()
  {
    new MainActivity$ResumeHxTask(this.parent.activity).execute(new String[0]);
  }
}
