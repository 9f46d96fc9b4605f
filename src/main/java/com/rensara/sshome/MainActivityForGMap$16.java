/*
 * Click listener that opens PickAddrActivity for a result with request code 3. It passes the
 * constructed position as lat and lon, plus the target name. This happens only when
 * currentGroup.getIsMine() returns 1; for any other value the click does nothing.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MainActivityForGMap$16
  implements View.OnClickListener
{
  final MainActivityForGMap activity;
  final LatLng position;
  final String targetName;

  MainActivityForGMap$16(MainActivityForGMap paramMainActivity, LatLng paramLatLng, String paramString)
  {
    this.activity = paramMainActivity;
    this.position = paramLatLng;
    this.targetName = paramString;
  }

  public void onClick(View paramView)
  {
    if (MainActivityForGMap.currentGroup.getIsMine() == 1)
    {
      Intent localIntent = new Intent(this.activity, PickAddrActivity.class);
      localIntent.putExtra("lon", this.position.longitude);
      localIntent.putExtra("lat", this.position.latitude);
      localIntent.putExtra("targetName", this.targetName);
      this.activity.startActivityForResult(localIntent, 3);
    }
  }
}
