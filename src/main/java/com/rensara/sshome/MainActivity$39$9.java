/*
 * Passed as the first listener of the popup in branch 13 of MainActivity$39; it only closes that
 * popup.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivity$39$9
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$9(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
    }
}
