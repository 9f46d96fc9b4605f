/*
 * Reacts to Bluetooth adapter state broadcasts on devices with API 18 or later and BLE support.
 * When the adapter turns on, it broadcasts the scan-start action and sets a repeating alarm that
 * starts BLEDeviceScanService with stateOn 1 every 15 seconds. When the adapter turns off, it
 * starts that service once with stateOn 2 and cancels the alarm.
 */
package com.rensara.sshome.bluetooth;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rensara.sshome.BLEDeviceScanActivity;
import com.rensara.sshome.utils.BluetoothUtils;
import com.rensara.sshome.utils.L;

public class BLEStateChangedReceiver extends BroadcastReceiver {
    /**
     * Created on the first broadcast and reused for later broadcasts handled by the same receiver
     * instance.
     */
    private BluetoothUtils bluetoothUtils;
    /**
     * Saved in onReceive so scheduleScan can reach system services, which means scheduleScan must
     * run only after this is set.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (bluetoothUtils == null) {
                bluetoothUtils = new BluetoothUtils(context);
            }
            if (bluetoothUtils.isBluetoothLeSupported()) {
                // A missing EXTRA_STATE reads as -1, which matches neither branch, so that
                // broadcast is ignored.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    L.i("ffei", "BluetoothAdapter.STATE_ON");
                    context.sendBroadcast(
                            new Intent().setAction(BLEDeviceScanActivity.scanStartAction));
                    this.scheduleScan();
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) ==
                        BluetoothAdapter.STATE_OFF) {
                    L.i("ffei", "BluetoothAdapter.STATE_OFF");
                    context.startService(new Intent(context, BLEDeviceScanService.class)
                            .putExtra("stateOn", 2));
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Extras are not part of PendingIntent matching, so this Intent without
                    // stateOn still matches the one built in scheduleScan, and the cancel stops
                    // that repeating alarm.
                    PendingIntent sender = PendingIntent.getService(context, 0, new Intent(context,
                            BLEDeviceScanService.class), 0);
                    alarmManager.cancel(sender);

                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scheduleScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The SDK test repeats the caller's check. The isEnabled test skips scheduling when the
        // adapter is no longer on by the time this runs.
        if (bluetoothAdapter.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .JELLY_BEAN_MR2
                ) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, BLEDeviceScanService.class).putExtra("stateOn", 1);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            manager.cancel(pendingIntent);
            // Any earlier alarm for this PendingIntent is cancelled first. The new alarm fires at
            // the current wall-clock time and then every 15000 ms, and RTC_WAKEUP wakes the device
            // for each firing.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 15000L,
                    pendingIntent);
        }
    }
}
