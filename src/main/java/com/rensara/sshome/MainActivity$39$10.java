package com.rensara.sshome;

import android.view.View;

/**
 * Confirm button of the vital signs popup: closes it, then opens the vital signs of this contact.
 */
class MainActivity$39$10
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$10(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
        outer.activity.vitalSignAlarmDialog(outer.info);
    }
}
