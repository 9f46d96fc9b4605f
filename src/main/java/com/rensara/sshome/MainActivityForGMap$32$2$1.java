/*
 * Posted to the UI thread after the chat login succeeds. It starts a fresh
 * MainActivityForGMap$ResumeHxTask with an empty argument array.
 */
package com.rensara.sshome;

class MainActivityForGMap$32$2$1
  implements Runnable
{
  final MainActivityForGMap$32$2 loginCallback;

  MainActivityForGMap$32$2$1(MainActivityForGMap$32$2 loginCallback)
  {
    this.loginCallback = loginCallback;
  }

  public void run()
  {
    new MainActivityForGMap$ResumeHxTask(this.loginCallback.responseListener.activity).execute(new String[0]);
  }
}
