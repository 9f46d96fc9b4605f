/*
 * Once the map has finished loading, marks it loaded and animates the camera so the area between
 * two corner points fills the view.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class MainActivityForGMap$30
  implements GoogleMap.OnMapLoadedCallback
{
  final MainActivityForGMap activity;
  final LatLng boundsStart;
  final LatLng boundsEnd;

  MainActivityForGMap$30(MainActivityForGMap mapActivity, LatLng boundsStart, LatLng boundsEnd)
  {
    this.activity = mapActivity;
    this.boundsStart = boundsStart;
    this.boundsEnd = boundsEnd;
  }

  public void onMapLoaded()
  {
    this.activity.isMapLoaded = true;
    // LatLngBounds takes the south-west corner first and the north-east corner second. The 100 is
    // padding in pixels, and waiting for onMapLoaded gives the map a laid-out size that
    // newLatLngBounds can fit into.
    this.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(this.boundsStart, this.boundsEnd), 100));
  }
}
