/*
 * Click handler that only closes MainActivity's two-button popup and has no other effect.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivity$39$6
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$6(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
    }
}
