package com.rensara.sshome.bluetooth;

import java.util.List;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.BLEDeviceInfo;

public class BLEServiceDiscoveredReceiver extends BroadcastReceiver {
    public BLEServiceDiscoveredReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (allDevicesWritten()) {
            context.startService(new Intent(context, BLEDeviceScanService.class).putExtra("stateOn", 1));
            for (BLEDeviceInfo data : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
                data.setIsWrited(false);
            }
        }
    }

    private boolean allDevicesWritten(){
        for (BLEDeviceInfo data : (List<BLEDeviceInfo>) SafeCloudApp.getLastDeviceList()) {
            // Devices with any other name are ignored by this check.
            if ("backey://".equals(data.getDevice().getName()) && !data.isWrited())
                return false;
        }
        return true;
    }
}
