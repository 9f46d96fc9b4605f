/*
 * Opens the group chat once: resumeHandled is set right after openGroupChat, so a repeat run does
 * nothing while the flag stays true.
 */
package com.rensara.sshome;

class MainActivity$8$2
  implements Runnable
{
  final MainActivity$8 parent;

  MainActivity$8$2(MainActivity$8 param8)
  {
    this.parent = param8;
  }

  public void run()
  {
    if (!this.parent.activity.resumeHandled)
    {
      this.parent.activity.openGroupChat();
      this.parent.activity.resumeHandled = true;
    }
  }
}
