/*
 * This is the GATT callback for other-device results marked for lost monitoring. On connection
 * state 0 it posts the same lost-device notification as BTDevicesSearchActivity$2$1, with three
 * differences. It leaves the device registered with SafeCloudApp's lost monitor. It adds
 * FLAG_ACTIVITY_NEW_TASK to the tap intent. It omits bit 0x1 from the defaults when
 * SafeCloudApp.isLostHintSilent() is true.
 */
package com.rensara.sshome;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.PrefsUtils;

class BTDevicesSearchActivity$2$2
  extends BluetoothGattCallback
{
  final BTDevicesSearchActivity$2 outer;
  final BluetoothDevice device;
  /**
   * This comes from an other-device result, and the discovery receiver never calls setUserInfo on
   * those. Because of that, the display name falls through to the Bluetooth name.
   */
  final CacheUserInfo userInfo;

  BTDevicesSearchActivity$2$2(BTDevicesSearchActivity$2 outer, BluetoothDevice device, CacheUserInfo userInfo)
  {
    this.outer = outer;
    this.device = device;
    this.userInfo = userInfo;
  }
  
  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
  {
    super.onConnectionStateChange(gatt, status, newState);
    Logger.i("newState = " + newState, new Object[0]);
    // 断开连接：通知用户
    if (newState == 0)
    {
      NotificationManager notificationManager = (NotificationManager)this.outer.activity.currentActivity.getApplicationContext().getSystemService("notification");
      String deviceName = this.device.getName();
      // The friend nickname wins when it is not empty; otherwise the cached name is used; with no
      // user info, the Bluetooth name is used, which may be null.
      String displayName = this.userInfo != null
          ? (TextUtils.isEmpty(this.userInfo.getFriendNickname()) ? this.userInfo.getCName() : this.userInfo.getFriendNickname())
          : deviceName;
      // FLAG_ACTIVITY_NEW_TASK lets the pending intent start the activity from outside an activity
      // context.
      Intent intent = new Intent(this.outer.activity.currentActivity.getApplicationContext(), BTDevicesSearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PendingIntent pendingIntent = PendingIntent.getActivity(this.outer.activity.currentActivity.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      Notification notification = new NotificationCompat.Builder(this.outer.activity.currentActivity.getApplicationContext()).setContentTitle(this.outer.activity.getString(R.string.lost_device_title)).setContentText(this.outer.activity.getString(R.string.lost_device, displayName)).setSmallIcon(R.drawable.ic_bt_notify).setContentIntent(pendingIntent).build();
      if (!SafeCloudApp.isLostHintSilent())
        notification.defaults |= 0x1;
      notification.flags = 16;
      // The id is the loaded messageNum plus one and is written back. With 7 stored, the
      // notification gets id 8 and 8 is stored.
      int messageNum = PrefsUtils.load("messageNum", 0) + 1;
      notificationManager.notify(messageNum, notification);
      PrefsUtils.refresh("messageNum", messageNum);
      PrefsUtils.refresh("newmessage", 1);
    }
  }
}
