/*
 * Keeps the shortcut icon in step with the arc menu. Opening shows the icon and the menu text and
 * makes the icon clickable. Closing hides both at once, while hideBg blocks clicks immediately but
 * hides the icon only 300 ms later.
 */
package com.rensara.sshome;

import android.os.Handler;

import com.capricorn.ArcRayMenu;

class MainActivityForGMap$3
  implements ArcRayMenu.OpenListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$3(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void hideBg()
  {
    this.activity.shortcutIcon.setClickable(false);
    new Handler().postDelayed(new MainActivityForGMap$3$1(this), 300L);
  }

  public void onClose()
  {
    this.activity.arcMenu.hideText();
    this.activity.shortcutIcon.setClickable(false);
    this.activity.shortcutIcon.setVisibility(4);
  }

  public void onOpen()
  {
    this.activity.shortcutIcon.setVisibility(0);
    this.activity.arcMenu.showText();
    this.activity.shortcutIcon.setClickable(true);
  }
}
