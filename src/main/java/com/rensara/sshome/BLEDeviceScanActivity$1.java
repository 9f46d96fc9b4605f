/*
 * Click handler for the back button in the top banner: it finishes the BLEDeviceScanActivity that
 * initDeviceLists installed it on.
 */
package com.rensara.sshome;

import android.view.View;

class BLEDeviceScanActivity$1
  implements View.OnClickListener
{
  final BLEDeviceScanActivity activity;

  BLEDeviceScanActivity$1(BLEDeviceScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
