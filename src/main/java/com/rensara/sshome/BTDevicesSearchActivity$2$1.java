/*
 * This is the GATT callback that the discovery receiver attaches to each my-device result marked
 * for lost monitoring once a scan finishes. When the new connection state is 0, it calls
 * SafeCloudApp.delLostMonitor with the device's address and posts a lost-device notification. The
 * notification names the device by the friend nickname, or by the cached name if the nickname is
 * empty, or by the Bluetooth name if there is no user info. Tapping the notification opens
 * BTDevicesSearchActivity.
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

class BTDevicesSearchActivity$2$1
  extends BluetoothGattCallback
{
  /**
   * The receiver that created this callback; the callback reaches through it to the activity for
   * context and string resources.
   */
  final BTDevicesSearchActivity$2 outer;
  final BluetoothDevice device;
  final CacheUserInfo userInfo;

  BTDevicesSearchActivity$2$1(BTDevicesSearchActivity$2 outer, BluetoothDevice device, CacheUserInfo userInfo)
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
    // 断开连接：取消防丢监控并通知用户
    if (newState == 0)
    {
      SafeCloudApp.delLostMonitor(this.device.getAddress());
      NotificationManager notificationManager = (NotificationManager)this.outer.activity.currentActivity.getApplicationContext().getSystemService("notification");
      String deviceName = this.device.getName();
      String displayName = this.userInfo != null
          ? (TextUtils.isEmpty(this.userInfo.getFriendNickname()) ? this.userInfo.getCName() : this.userInfo.getFriendNickname())
          : deviceName;
      Intent intent = new Intent(this.outer.activity.currentActivity.getApplicationContext(), BTDevicesSearchActivity.class);
      // Request code 0 with FLAG_UPDATE_CURRENT means each notification from here shares one
      // PendingIntent, updated in place.
      PendingIntent pendingIntent = PendingIntent.getActivity(this.outer.activity.currentActivity.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      Notification notification = new NotificationCompat.Builder(this.outer.activity.currentActivity.getApplicationContext()).setContentTitle(this.outer.activity.getString(R.string.lost_device_title)).setContentText(this.outer.activity.getString(R.string.lost_device, displayName)).setSmallIcon(R.drawable.ic_bt_notify).setContentIntent(pendingIntent).build();
      // Bit 0x1 is added to the defaults unconditionally. BTDevicesSearchActivity$2$2 leaves it
      // out when SafeCloudApp.isLostHintSilent() is true.
      notification.defaults |= 0x1;
      notification.flags = 16;
      // The id is the loaded messageNum plus one, and that value is written back. With 4 stored,
      // the notification gets id 5 and 5 is stored, so consecutive disconnects get different ids.
      int messageNum = PrefsUtils.load("messageNum", 0) + 1;
      notificationManager.notify(messageNum, notification);
      PrefsUtils.refresh("messageNum", messageNum);
      PrefsUtils.refresh("newmessage", 1);
    }
  }
}
