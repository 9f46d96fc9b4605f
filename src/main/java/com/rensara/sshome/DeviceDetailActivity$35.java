/*
 * Wheel confirm handler: shows the progress popup and requests an SMS code for the chosen position
 * time, handing the index on to DeviceDetailActivity$35$1.
 */
package com.rensara.sshome;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.WheelSelector;

import java.util.List;

class DeviceDetailActivity$35 implements WheelSelector.WheelSelectListener
{
  final DeviceDetailActivity activity;
  /**
   * Raw list read as PositionStatus items. The confirmed index must lie inside it, or get throws
   * IndexOutOfBoundsException.
   */
  final List times;

  DeviceDetailActivity$35(DeviceDetailActivity paramDeviceDetailActivity, List paramList)
  {
    this.activity = paramDeviceDetailActivity;
    this.times = paramList;
  }

  public void onConfirm(int paramInt, String paramString)
  {
    this.activity.showProgressPopup();
    this.activity.executeRequest("model/getSMSCode.action", new ApiParams().with("type", "1").with("deviceId", this.activity.deviceId).with("time", ((PositionStatus)this.times.get(paramInt)).getValue()), 0, new DeviceDetailActivity$35$1(this, paramInt));
  }
}
