/*
 * Sets the shortcut icon to visibility 4 (INVISIBLE), which keeps its layout space.
 * MainActivityForGMap$3.hideBg posts this with a delay.
 */
package com.rensara.sshome;

class MainActivityForGMap$3$1
  implements Runnable
{
  final MainActivityForGMap$3 openListener;

  MainActivityForGMap$3$1(MainActivityForGMap$3 openListener)
  {
    this.openListener = openListener;
  }

  public void run()
  {
    this.openListener.activity.shortcutIcon.setVisibility(4);
  }
}
