package com.rensara.sshome.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding is not supported: onBind throws, so this service can only be started.
 */
public class BLEDeviceWriteService extends Service {
    public BLEDeviceWriteService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
