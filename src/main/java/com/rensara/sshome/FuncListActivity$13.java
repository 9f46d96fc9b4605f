/*
 * Listener for the function-13 dialog. It hides the dialog, then calls shutdownDevice, which
 * requests the shutdown command for deviceId.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$13
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$13(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
    this.activity.shutdownDevice();
  }
}
