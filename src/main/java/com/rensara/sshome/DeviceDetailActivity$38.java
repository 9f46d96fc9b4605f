/*
 * Confirm button of the two-button popup. It starts lost-device monitoring for the BLE device
 * matched by the device's MD5 and relabels the matching quick button.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.Utils;

import java.util.Iterator;

class DeviceDetailActivity$38 implements View.OnClickListener
{
  final DeviceDetailActivity activity;

  DeviceDetailActivity$38(DeviceDetailActivity paramDeviceDetailActivity)
  {
    this.activity = paramDeviceDetailActivity;
  }

  public void onClick(View paramView)
  {
    // The popup is hidden before the lookup, so it closes on both the found and not-found paths.
    this.activity.hideInfoTwoBtnPopup();
    BLEDeviceInfo localBLEDeviceInfo = Utils.getDeviceByMD5(this.activity.userInfo.getCMd5());
    // No matching BLE device, or one without an address, shows no_find_watch and registers
    // nothing.
    if ((localBLEDeviceInfo == null) || (localBLEDeviceInfo.getDevice().getAddress() == null))
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.no_find_watch), null);
    }
    else
    {
      SafeCloudApp.addLostMonitor(localBLEDeviceInfo.getDevice().getAddress());
      // Every quick button with index 5 is relabelled loss_prevention, and the adapter is told to
      // redraw after each match.
      Iterator localIterator = this.activity.quickButtons.iterator();
      while (localIterator.hasNext())
      {
        FunctionButton localFunctionButton = (FunctionButton)localIterator.next();
        if (localFunctionButton.getIndex() != 5)
          continue;
        localFunctionButton.setText(R.string.loss_prevention);
        this.activity.quickAdapter.notifyDataSetChanged();
      }
    }
  }
}
