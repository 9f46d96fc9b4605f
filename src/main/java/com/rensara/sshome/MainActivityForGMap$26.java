/*
 * Key listener that, for key code 4, closes the group popup, sets the triangle to triangle_down
 * and sets groupPopupDismissed to true.
 */
package com.rensara.sshome;

import android.view.KeyEvent;
import android.view.View;

class MainActivityForGMap$26
  implements View.OnKeyListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$26(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Starting at false means every other key is reported as unhandled, so the event passes on to
    // other handlers.
    boolean bool = false;
    // Back key closes the group popup
    if (paramInt == 4)
    {
      this.activity.dismissGroupPopup();
      this.activity.showTriangle(R.drawable.triangle_down);
      this.activity.groupPopupDismissed = true;
      bool = true;
    }
    return bool;
  }
}
