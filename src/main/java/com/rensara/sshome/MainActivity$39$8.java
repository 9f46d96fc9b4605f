/*
 * Closes the popup and calls the contact's stored number. MainActivity$39 offers this popup only
 * when that number is not empty.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainActivity$39$8
    implements View.OnClickListener
{
    final MainActivity$39 outer;

    MainActivity$39$8(MainActivity$39 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        outer.activity.hideInfoTwoBtnPopup();
        String telUri = "tel:" + outer.info.getCTel();
        // ACTION_CALL dials at once, without the dialer screen, so the app needs the CALL_PHONE
        // permission; without it startActivity throws.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(telUri));
        outer.activity.startActivity(intent);
    }
}
