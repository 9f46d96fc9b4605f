/*
 * Reports a chat login failure on the UI thread by hiding the progress popup and showing a short
 * toast of the join_hx_failed text followed by the error message.
 */
package com.rensara.sshome;

import android.widget.Toast;

class MainActivity$8$3
  implements Runnable
{
  final MainActivity$8 parent;
  final String errorMsg;

  MainActivity$8$3(MainActivity$8 param8, String paramString)
  {
    this.parent = param8;
    this.errorMsg = paramString;
  }

  public void run()
  {
    this.parent.activity.hideProgressPopup();
    Toast.makeText(this.parent.activity.getApplicationContext(), this.parent.activity.getString(R.string.join_hx_failed) + this.errorMsg, 0).show();
  }
}
