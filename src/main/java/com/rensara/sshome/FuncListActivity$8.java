/*
 * Action for turning the loss alert off. It removes the BLE device found by CMd5 from the lost
 * monitors when one exists, hides the dialog, and relabels the index-5 button to
 * no_open_loss_prevention. The label changes even when no device is found, because only the
 * removal is conditional.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.Utils;

import java.util.Iterator;

class FuncListActivity$8
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$8(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    BLEDeviceInfo deviceInfo = Utils.getDeviceByMD5(this.activity.userInfo.getCMd5());
    if (deviceInfo != null)
      SafeCloudApp.delLostMonitor(deviceInfo.getDevice().getAddress());
    this.activity.hideInfoTwoBtnPopup();
    Iterator iterator = this.activity.funcButtons.iterator();
    while (iterator.hasNext())
    {
      FunctionButton button = (FunctionButton)iterator.next();
      if (button.getIndex() == 5)
      {
        button.setText(R.string.no_open_loss_prevention);
        this.activity.funcAdapter.notifyDataSetChanged();
      }
    }
  }
}
