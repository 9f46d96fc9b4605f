/*
 * Action for turning the loss alert on. It looks up the paired BLE device by the device's CMd5 and
 * registers its Bluetooth address with SafeCloudApp.addLostMonitor. It then relabels the index-5
 * button. Without a device or an address, it shows no_find_watch instead.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.Utils;

import java.util.Iterator;

class FuncListActivity$6
  implements View.OnClickListener
{
  final FuncListActivity activity;

  FuncListActivity$6(FuncListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.hideInfoTwoBtnPopup();
    BLEDeviceInfo deviceInfo = Utils.getDeviceByMD5(this.activity.userInfo.getCMd5());
    if ((deviceInfo != null) && (deviceInfo.getDevice().getAddress() != null))
    {
      SafeCloudApp.addLostMonitor(deviceInfo.getDevice().getAddress());
      Iterator iterator = this.activity.funcButtons.iterator();
      while (iterator.hasNext())
      {
        FunctionButton button = (FunctionButton)iterator.next();
        if (button.getIndex() == 5)
        {
          button.setText(R.string.loss_prevention);
          // The list shows the new label only after the adapter is notified.
          this.activity.funcAdapter.notifyDataSetChanged();
        }
      }
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.no_find_watch), null);
    }
  }
}
