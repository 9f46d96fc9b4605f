package com.rensara.sshome;

import android.view.View;

class FuncListActivity$15
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$15(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Confirm button: closes the dialog, then calls sendVibrate.
    this.activity.hideInfoTwoBtnPopup();
    this.activity.sendVibrate();
  }
}
