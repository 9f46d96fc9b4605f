/*
 * Action listener paired with FuncListActivity$9 in the function-8 dialog. It hides the dialog
 * first, then calls listenDevice to send the listen command.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$10
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$10(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.listenDevice();
  }
}
