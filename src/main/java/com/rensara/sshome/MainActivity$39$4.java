/*
 * Click handler that only closes the two-button popup shown while loss prevention is on.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivity$39$4
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$4(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
    }
}
