package com.rensara.sshome;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.rensara.sshome.model.BTDeviceSearchResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

class BTDevicesSearchActivity$2
  extends BroadcastReceiver
{
  final BTDevicesSearchActivity activity;

  BTDevicesSearchActivity$2(BTDevicesSearchActivity activity)
  {
    this.activity = activity;
  }

  /**
   * This is a linear search by address that skips results with no device. It keeps a device
   * reported more than once in a scan from being listed twice.
   */
  private static boolean containsDevice(Iterable<BTDeviceSearchResult> results, BluetoothDevice device)
  {
    for (BTDeviceSearchResult result : results)
    {
      if (result.getDevice() != null && device.getAddress().equals(result.getDevice().getAddress()))
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  @TargetApi(18)
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("android.bluetooth.device.action.FOUND".equals(action))
    {
      BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      if (device != null)
      {
        Logger.i("found Device: " + device.getAddress(), new Object[0]);
        // deviceFound is set before the duplicate and null-name checks, so any report at all
        // suppresses the nothing-found toast.
        this.activity.deviceFound = true;
        if (containsDevice(this.activity.myDeviceResults, device)
            || containsDevice(this.activity.otherDeviceResults, device))
        {
          return;
        }
        BTDeviceSearchResult result = new BTDeviceSearchResult();
        if (SafeCloudApp.isLostMonitor(device.getAddress()))
        {
          result.setIsMonitorLost(true);
        } else
        {
          result.setIsMonitorLost(false);
        }
        // A device with a null name is not listed, but it still counts as found.
        if (device.getName() != null)
        {
          /* 蓝牙名称存在且符合规则：我的设备 */
          if (device.getName().contains("backey://")
              && Utils.getUserInfoByMd5(device.getName().substring("backey://".length())) != null)
          {
            result.setDevice(device);
            result.setUserInfo(Utils.getUserInfoByMd5(device.getName().substring("backey://".length())));
            this.activity.myDeviceResults.add(result);
            this.activity.myDeviceAdapter.notifyDataSetChanged();
          } else
          {
            result.setDevice(device);
            this.activity.otherDeviceResults.add(result);
            this.activity.otherDeviceAdapter.notifyDataSetChanged();
          }
        }
      } else
      {
        L.i("Could not get parcelable extra from device: android.bluetooth.device.extra.DEVICE");
      }
    } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action))
    {
      /* 扫描开始，显示progress、清空列表 */
      this.activity.showProgressPopup();
      this.activity.deviceFound = false;
      // Clearing here keeps a restarted scan from showing devices from the previous one, whose
      // connections are closed first.
      this.activity.closeGatts();
      this.activity.myDeviceResults.clear();
      this.activity.myDeviceAdapter.notifyDataSetChanged();
      this.activity.otherDeviceResults.clear();
      this.activity.otherDeviceAdapter.notifyDataSetChanged();
    } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action))
    {
      this.activity.hideProgressPopup();
      if (!this.activity.deviceFound)
      {
        SafeCloudApp.toast(R.string.nosearchdevice);
      }
      // 取消扫描
      this.activity.bluetoothAdapter.cancelDiscovery();
      // 扫描完毕，连接我的设备 防丢类型
      for (BTDeviceSearchResult result : this.activity.myDeviceResults)
      {
        if (result.isMonitorLost())
        {
          BluetoothDevice device = result.getDevice();
          CacheUserInfo userInfo = result.getUserInfo();
          BluetoothGatt gatt = device.connectGatt(this.activity.currentActivity, false,
              new BTDevicesSearchActivity$2$1(this, device, userInfo));
          if (gatt != null)
          {
            result.setGatt(gatt);
          }
        }
      }
      //扫描完毕，连接其他设备防丢设备
      for (BTDeviceSearchResult result : this.activity.otherDeviceResults)
      {
        if (result.isMonitorLost())
        {
          BluetoothDevice device = result.getDevice();
          CacheUserInfo userInfo = result.getUserInfo();
          BluetoothGatt gatt = device.connectGatt(this.activity.currentActivity, false,
              new BTDevicesSearchActivity$2$2(this, device, userInfo));
          if (gatt != null)
          {
            result.setGatt(gatt);
          }
        }
      }
    }
  }
}
