/*
 * Click handler for the call button on a two-button popup. It closes the popup, then opens the
 * dialer prefilled with the user's CTel as a tel: URI.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainActivityForGMap$40$1
  implements View.OnClickListener
{
  final MainActivityForGMap$40 parent;

  MainActivityForGMap$40$1(MainActivityForGMap$40 parent)
  {
    this.parent = parent;
  }

  public void onClick(View v)
  {
    this.parent.mapActivity.hideInfoTwoBtnPopup();
    String str = "tel:" + this.parent.userInfo.getCTel();
    // ACTION_DIAL only fills in the number and leaves placing the call to the user, so no call
    // permission is needed.
    Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(str));
    this.parent.mapActivity.startActivity(dialIntent);
  }
}
