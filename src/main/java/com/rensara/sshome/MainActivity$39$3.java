/*
 * Click handler that the loss-prevention branch of MainActivity$39 passes second to the two-button
 * popup. It closes the popup, finds the Bluetooth device whose MD5 matches the contact, and either
 * starts lost monitoring for that device's address or reports that the watch was not found.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.utils.Utils;

class MainActivity$39$3 implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$3(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
        BLEDeviceInfo device = Utils.getDeviceByMD5(outer.info.getCMd5());
        // A device with no address cannot be monitored, so it is treated like no match, and the
        // status text stays unchanged.
        if (device == null || device.getDevice().getAddress() == null)
        {
            outer.activity.showInfoPopup(outer.activity.getString(R.string.no_find_watch), null);
            return;
        } else
        {
            SafeCloudApp.addLostMonitor(device.getDevice().getAddress());
            outer.statusView.setText(R.string.loss_prevention);
            return;
        }
    }
}
