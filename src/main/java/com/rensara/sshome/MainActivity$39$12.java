package com.rensara.sshome;

import android.view.View;

/**
 * Confirm button of the remote vibration popup: closes it, then sends the vibrate to this contact's
 * device.
 */
class MainActivity$39$12
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$12(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
        outer.activity.sendVibrateCommand(outer.info);
    }
}
