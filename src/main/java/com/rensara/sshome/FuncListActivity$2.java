/*
 * Back button handler set in onCreate. Finishing the activity also runs onPause, which saves the
 * usage counts.
 */
package com.rensara.sshome;

import android.view.View;

class FuncListActivity$2
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$2(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
