/*
 * Closes the two-button popup first, then calls SendSetDisturb with the contact held by the outer
 * click handler.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivity$39$7
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$7(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
        outer.activity.SendSetDisturb(outer.info);
    }
}
