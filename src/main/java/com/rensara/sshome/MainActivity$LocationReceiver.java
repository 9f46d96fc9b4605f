/*
 * Broadcast receiver for three actions. The new-location action copies bearing, radius, latitude
 * and longitude from the extras into the shared MainActivity.myLocation. The reload-group-list
 * action closes an open group popup and reloads location and groups. The message-count action is
 * accepted but does nothing, and any other action is ignored.
 */
package com.rensara.sshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensara.sshome.utils.L;

class MainActivity$LocationReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  MainActivity$LocationReceiver(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if ("com.safecloud.sandbox.gotNewLocation".equals(str))
    {
      // Missing "lat" or "lng" extras fall back to fixed default coordinates, and missing
      // "direction" or "radius" extras fall back to 0.
      L.i("Receive New Location", paramIntent.getDoubleExtra("lat", 30.204293D) + " " + paramIntent.getDoubleExtra("lng", 120.204999D));
      MainActivity.myLocation.setBearing(paramIntent.getFloatExtra("direction", 0.0F));
      MainActivity.myLocation.setRadius(paramIntent.getFloatExtra("radius", 0.0F));
      MainActivity.myLocation.setLat(paramIntent.getDoubleExtra("lat", 30.204293D));
      MainActivity.myLocation.setLng(paramIntent.getDoubleExtra("lng", 120.204999D));
      MainActivity.myLocation.setLng(paramIntent.getDoubleExtra("lng", 120.204999D));
    }
    else if ("com.safecloud.sandbox.reloadGroupList".equals(str))
    {
      if ((this.activity.groupPopup != null) && (this.activity.groupPopup.isShowing()))
        this.activity.dismissGroupPopup();
      this.activity.resumeLocationAndGroups();
    }
    else if ("com.safecloud.sandbox.reloadMessageNum".equals(str))
    {
    }
  }
}
