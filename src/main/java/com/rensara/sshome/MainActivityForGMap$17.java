/*
 * Click listener whose only effect is a SafeCloudApp toast showing the text onClick.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$17
  implements View.OnClickListener
{
  final MainActivityForGMap activity;

  MainActivityForGMap$17(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(View paramView)
  {
    SafeCloudApp.toast("onClick");
  }
}
