/*
 * Click handler for the back button in the top banner: it finishes the BTDevicesSearchActivity
 * that goToLogin installed it on.
 */
package com.rensara.sshome;

import android.view.View;

class BTDevicesSearchActivity$1
  implements View.OnClickListener
{
  final BTDevicesSearchActivity activity;

  BTDevicesSearchActivity$1(BTDevicesSearchActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
