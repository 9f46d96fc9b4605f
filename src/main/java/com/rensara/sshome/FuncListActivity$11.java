/*
 * Listener for the call dialog of function 9. It hides the dialog and dials the device's stored
 * number with ACTION_CALL, which needs the CALL_PHONE permission. onItemClick opens this dialog
 * only when that number is non-empty.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FuncListActivity$11
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$11(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
    String tel = "tel:" + this.activity.userInfo.getCTel();
    Intent intent = new Intent("android.intent.action.CALL", Uri.parse(tel));
    this.activity.startActivity(intent);
  }
}
