/*
 * Confirm handler that turns off loss monitoring for the shown device. It finds the BLE device by
 * the user's MD5 value, removes its address from the app's monitor, closes the popup and relabels
 * quick button index 5.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.Utils;

import java.util.Iterator;
import java.util.List;

class DeviceDetailActivity$40
  implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$40(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // If no BLE device matches, the removal is skipped, but the popup and the button label are
    // still updated.
    BLEDeviceInfo localBLEDeviceInfo = Utils.getDeviceByMD5(this.activity.userInfo.getCMd5());
    if (localBLEDeviceInfo != null)
      SafeCloudApp.delLostMonitor(localBLEDeviceInfo.getDevice().getAddress());
    this.activity.hideInfoTwoBtnPopup();
    Iterator<FunctionButton> localIterator = ((List<FunctionButton>)this.activity.quickButtons).iterator();
    while (localIterator.hasNext())
    {
      FunctionButton localFunctionButton = localIterator.next();
      // Only buttons with index 5 change, and the adapter is notified once for each one that
      // matches.
      if (localFunctionButton.getIndex() != 5)
        continue;
      localFunctionButton.setText(R.string.no_open_loss_prevention);
      this.activity.quickAdapter.notifyDataSetChanged();
    }
  }
}
