/*
 * Dismiss listener for the shutdown dialog of function 13; it only hides the dialog and sends
 * nothing.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$12
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$12(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
