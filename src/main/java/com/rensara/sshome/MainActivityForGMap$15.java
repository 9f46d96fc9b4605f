/*
 * Click listener that takes the map's current location, or the last stored location when the map
 * reports none. It saves that point as the activity's lastLatLng and calls access$4900 with it and
 * with the position given at construction.
 */
package com.rensara.sshome;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.rensara.sshome.utils.PrefsUtils;

class MainActivityForGMap$15
  implements View.OnClickListener
{
  final MainActivityForGMap activity;
  final LatLng position;

  MainActivityForGMap$15(MainActivityForGMap paramMainActivity, LatLng paramLatLng)
  {
    this.activity = paramMainActivity;
    this.position = paramLatLng;
  }

  public void onClick(View paramView)
  {
    double latitude;
    double longitude;
    // Fall back to the last stored location when the map has no fix yet
    if (this.activity.googleMap.getMyLocation() == null)
    {
      latitude = PrefsUtils.getMyLastLocation().latitude;
      longitude = PrefsUtils.getMyLastLocation().longitude;
    }
    else
    {
      latitude = this.activity.googleMap.getMyLocation().getLatitude();
      longitude = this.activity.googleMap.getMyLocation().getLongitude();
    }
    this.activity.lastLatLng = new LatLng(latitude, longitude);
    // The current latitude and longitude are passed first, followed by those of position.
    MainActivityForGMap.access$4900(this.activity, latitude, longitude, this.position.latitude, this.position.longitude);
  }
}
