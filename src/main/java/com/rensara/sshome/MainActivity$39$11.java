package com.rensara.sshome;

import android.view.View;

/**
 * Cancel button of the case 14 popup. It only closes the popup.
 */
class MainActivity$39$11
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$11(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
    }
}
