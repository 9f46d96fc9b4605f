/*
 * Dismiss listener for the function-8 listen dialog; it hides the dialog and sends no listen
 * command.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$9
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$9(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
