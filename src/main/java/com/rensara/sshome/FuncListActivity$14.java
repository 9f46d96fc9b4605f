/*
 * Dismiss listener paired with FuncListActivity$15 in the function-14 dialog; it hides the dialog
 * and sends no request.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$14
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$14(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
  }
}
