/*
 * Map-loaded callback that only sets isMapLoaded, without the camera move that the position and
 * bounds variants perform.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.GoogleMap;

class MainActivityForGMap$4
  implements GoogleMap.OnMapLoadedCallback
{
  final MainActivityForGMap activity;

  MainActivityForGMap$4(MainActivityForGMap mapActivity)
  {
    this.activity = mapActivity;
  }

  public void onMapLoaded()
  {
    this.activity.isMapLoaded = true;
  }
}
