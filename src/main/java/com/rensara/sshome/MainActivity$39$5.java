/*
 * Stops loss prevention. It finds the device by the contact's MD5, removes that device's address
 * from lost monitoring, closes the popup and sets the status text to not protected.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.utils.Utils;

class MainActivity$39$5
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$5(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        BLEDeviceInfo device = Utils.getDeviceByMD5(outer.info.getCMd5());
        // If no device matches, nothing is removed, but the popup still closes and the status
        // still resets.
        if (device != null)
            SafeCloudApp.delLostMonitor(device.getDevice().getAddress());
        outer.activity.hideInfoTwoBtnPopup();
        outer.statusView.setText(R.string.no_open_loss_prevention);
    }
}
