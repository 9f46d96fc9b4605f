/*
 * Once the map has finished loading, marks it loaded and animates the camera to centre on the
 * stored position.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MainActivityForGMap$31
  implements GoogleMap.OnMapLoadedCallback
{
  final MainActivityForGMap activity;
  final LatLng position;

  MainActivityForGMap$31(MainActivityForGMap mapActivity, LatLng position)
  {
    this.activity = mapActivity;
    this.position = position;
  }

  public void onMapLoaded()
  {
    this.activity.isMapLoaded = true;
    // Zoom 18.0 is a close street-level view. Unlike the bounds variant, this move needs only the
    // centre point, not the view size.
    this.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.position, 18.0F));
  }
}
