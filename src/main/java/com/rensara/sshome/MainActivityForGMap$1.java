/*
 * Map-ready callback that stores the GoogleMap on the activity and initialises mapWrapper with the
 * map and 44 dp converted to pixels. It then enables the my-location layer and calls initMap.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$1
  implements OnMapReadyCallback
{
  final MainActivityForGMap activity;

  MainActivityForGMap$1(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onMapReady(GoogleMap paramGoogleMap)
  {
    // The map must be assigned first because every following call reads it through
    // activity.googleMap.
    this.activity.googleMap = paramGoogleMap;
    this.activity.mapWrapper.init(this.activity.googleMap, Utils.dp2px(this.activity, 44));
    this.activity.googleMap.setMyLocationEnabled(true);
    this.activity.initMap();
  }
}
