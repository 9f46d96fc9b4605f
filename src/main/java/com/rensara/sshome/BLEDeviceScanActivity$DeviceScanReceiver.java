/*
 * Handles the scan broadcasts that BLEDeviceScanActivity registers it for. The stop action hides
 * the progress popup and rebuilds both device lists; any other action it receives shows the popup.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

class BLEDeviceScanActivity$DeviceScanReceiver
  extends BroadcastReceiver
{
  final BLEDeviceScanActivity activity;

  BLEDeviceScanActivity$DeviceScanReceiver(BLEDeviceScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(BLEDeviceScanActivity.scanStopAction))
    {
      this.activity.hideProgressPopup();
      Logger.i("Scan stop receiver", new Object[0]);
      this.activity.refreshDeviceLists();
      return;
    }
    this.activity.showProgressPopup();
  }
}
