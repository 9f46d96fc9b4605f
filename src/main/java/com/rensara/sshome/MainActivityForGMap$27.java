/*
 * Dismiss listener that, whenever the popup closes, sets the triangle image back to triangle_down
 * and makes avatarList visible again.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.PopupWindow;

class MainActivityForGMap$27
  implements PopupWindow.OnDismissListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$27(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onDismiss()
  {
    this.activity.showTriangle(R.drawable.triangle_down);
    this.activity.avatarList.setVisibility(View.VISIBLE);
  }
}
