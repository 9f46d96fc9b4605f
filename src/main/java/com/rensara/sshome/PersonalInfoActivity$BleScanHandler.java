/*
 * Runs a timed Bluetooth LE scan for PersonalInfoActivity through two message codes. Code 0 starts
 * the scan, shows a progress popup and queues code 1 for 5000 ms later. Code 1 stops the scan,
 * then either connects or reports that no watch was found. The steps share state through the outer
 * activity's scanning, deviceFound and deviceName fields.
 */
package com.rensara.sshome;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PersonalInfoActivity$BleScanHandler extends Handler {
    private WeakReference activityRef;
    final PersonalInfoActivity outer;

    public PersonalInfoActivity$BleScanHandler(final PersonalInfoActivity outer, final WeakReference activityRef) {
        super();
        this.outer = outer;
        this.activityRef = activityRef;
    }

    @Override
    @TargetApi(18)
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        // The weak reference only gates handling: if the activity has been collected, the message
        // is ignored, though the work itself goes through outer.
        final PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) this.activityRef.get();
        if (personalInfoActivity != null) {
            // Clears other queued messages with the same code so repeated requests of one kind
            // collapse into the one being handled.
            if (message.what == 1 && personalInfoActivity.handler.hasMessages(1)) {
                personalInfoActivity.handler.removeMessages(1);
            }
            if (message.what == 0 && personalInfoActivity.handler.hasMessages(0)) {
                personalInfoActivity.handler.removeMessages(0);
            }
            switch (message.what) {
                case 0: {
                    // Start a BLE scan and schedule its stop after 5 seconds
                    if (!this.outer.scanning && this.outer.bluetoothAdapter != null) {
                        this.outer.showProgressPopup();
                        this.outer.deviceFound = false;
                        this.outer.deviceName = "";
                        this.outer.bluetoothAdapter.startLeScan(this.outer.leScanCallback);
                        this.outer.scanning = true;
                        // This delayed code 1 ends every scan this branch starts.
                        this.outer.handler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 1: {
                    if (this.outer.scanning && this.outer.bluetoothAdapter != null) {
                        this.outer.hideProgressPopup();
                        this.outer.bluetoothAdapter.stopLeScan(this.outer.leScanCallback);
                        this.outer.scanning = false;
                    }
                    // Checked even when no scan was running, so a bare code 1 still connects or
                    // shows the not-found popup.
                    if (this.outer.deviceFound) {
                        this.outer.connectToDevice();
                        break;
                    }
                    else {
                        this.outer.showInfoPopup(this.outer.getString(R.string.no_find_watch), null);
                        break;
                    }
                }
            }
        }
    }
}
