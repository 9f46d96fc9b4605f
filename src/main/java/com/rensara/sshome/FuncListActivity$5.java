/*
 * Dismiss listener for the function-5 dialog that turns the loss alert on; it hides the dialog
 * without starting monitoring.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$5
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$5(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
