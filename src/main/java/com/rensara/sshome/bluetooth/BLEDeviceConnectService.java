/*
 * Re-establishes GATT connections to devices from the last scan that are under loss monitoring,
 * and raises a notification when a connected monitored device drops. Each start clears the written
 * and service-discovered flags on every listed device. reconnectLostDevices then connects to one
 * candidate at a time, and the connection callback calls it again on connect or disconnect,
 * chaining through the rest of the list. A disconnected device is closed and removed from the
 * shared device list, so later passes do not retry it.
 */
package com.rensara.sshome.bluetooth;

import java.util.List;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rensara.sshome.BLEDeviceScanActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEDeviceConnectService extends Service {

    public BLEDeviceConnectService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // GATT connection calls need API level 18, so older systems skip all work.
        if (Build.VERSION.SDK_INT < 18)
            return super.onStartCommand(intent, flags, startId);

        if (SafeCloudApp.getLastDeviceList() != null && SafeCloudApp.getLastDeviceList().size() > 0) {
            for (BLEDeviceInfo ble : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
                ble.setIsWrited(false);
                ble.setIsServiceDiscovered(false);
            }
            reconnectLostDevices();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Picks the first listed device that is not marked connected, is under loss monitoring for its
     * address, and is not GATT-connected according to the system Bluetooth manager; if no device
     * qualifies, nothing happens.
     */
    final void reconnectLostDevices() {
        for (final BLEDeviceInfo ble : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
            if (!ble.isConnected() && SafeCloudApp.isLostMonitor(ble.getDevice().getAddress())
                    && ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getConnectionState(ble.getDevice(), BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED) {
                // autoConnect is false, so this is a direct, single connection attempt rather than
                // a background one.
                ble.getDevice().connectGatt(this,false,new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        L.i("tkwan","onConnectionStateChange_" +(newState==BluetoothProfile.STATE_CONNECTED?"connected":"disconnected"));
                        super.onConnectionStateChange(gatt, status, newState);
                        // Marking the device connected before recursing keeps the next pass from
                        // picking it again.
                        if (newState==BluetoothProfile.STATE_CONNECTED) {
                            ble.setIsConnected(true);
                            ble.setGatt(gatt);
                            reconnectLostDevices();
                        }
                        else if (newState==BluetoothProfile.STATE_DISCONNECTED) {
                            // Read before clearing, so the alert below fires only when an
                            // established link drops, not when a connection attempt fails.
                            boolean wasConnected = ble.isConnected();
                            ble.setIsConnected(false);
                            gatt.close();
                            // Notifies only for a device that was connected and is still
                            // monitored. Dropping the monitor right after means one alert per monitoring.
                            if (wasConnected && SafeCloudApp.isLostMonitor(ble.getDevice().getAddress())) {
                                notifyLostDevice(ble.getDevice());
                                SafeCloudApp.delLostMonitor(ble.getDevice().getAddress());//连接时被断开，出现走失提示，并取消走失监控
                            }
                            // Removing the device ends its retries; the recursive call then moves
                            // on to the next candidate.
                            SafeCloudApp.getLastDeviceList().remove(ble);
                            reconnectLostDevices();
                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt gatt,
                                                      BluetoothGattCharacteristic characteristic,int status) {

                    }

                });
                L.i("tkwan", "connect");
                break;//只需要连接一个已掉线的进行做就可以了
            }
        }
    }

    final void notifyLostDevice(BluetoothDevice device){
        String name="";
        // A name starting with ':' carries a key after that character, which is looked up in
        // cached user info. The friend nickname is preferred, then the cached name. The raw device
        // name is used when no cached entry exists or the prefix is absent.
        if (device.getName().startsWith(":"))
        {
            CacheUserInfo remote= Utils.getUserInfoByMd5(device.getName().substring(":".length()));
            if (remote == null)
                name=device.getName();
            else if (TextUtils.isEmpty(remote.getFriendNickname())) {
                name = remote.getCName();
            } else
                name=remote.getFriendNickname();
        }
        else
         name=device.getName();
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The new-task flag is needed to start an activity from a service context; request code 0
        // with FLAG_UPDATE_CURRENT makes every alert share one pending intent, updated in place.
        Intent intent=new Intent(getApplicationContext(), BLEDeviceScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent= PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.lost_device_title))
                .setContentText(getString(R.string.lost_device,name))
                .setSmallIcon(R.drawable.bt_sign_nomal)
                .setContentIntent(pendingIntent)
                .build();
        if (!SafeCloudApp.isLostHintSilent())
            notif.defaults |= Notification.DEFAULT_SOUND;
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        // Each alert takes the next number from the stored counter as its notification id, so
        // alerts stack instead of replacing each other. The counter and a new-message flag of 1
        // are then written back.
        int msgNum = PrefsUtils.load("messageNum", 0) + 1;
        mNotificationManager.notify(msgNum, notif);
        PrefsUtils.refresh("messageNum", msgNum);
        PrefsUtils.refresh("newmessage", 1);
    }
}
