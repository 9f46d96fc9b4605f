/*
 * Click listener whose only effect is calling dismissGroupPopup on the activity it was built with.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$24
  implements View.OnClickListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$24(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.dismissGroupPopup();
  }
}
