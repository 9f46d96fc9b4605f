/*
 * Dismiss listener for the function-5 dialog that turns the loss alert off; it hides the dialog
 * and leaves monitoring unchanged.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$7
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$7(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
