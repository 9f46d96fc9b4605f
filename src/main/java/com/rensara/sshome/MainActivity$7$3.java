/*
 * First follow-up for an off-screen marker: after the bounds animation ends, it recenters on the
 * marker at the current zoom over 300 ms and passes itself to MainActivity$7$3$1. Point and marker
 * are stored here because both later steps read them through parent links.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MainActivity$7$3
  implements AMap.CancelableCallback
{
  final MainActivity$7 parent;
  final LatLng point;
  final Marker marker;

  MainActivity$7$3(MainActivity$7 param7, LatLng paramLatLng, Marker paramMarker)
  {
    this.parent = param7;
    this.point = paramLatLng;
    this.marker = paramMarker;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    float f = this.parent.activity.aMap.getCameraPosition().zoom;
    this.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.point, f), 300L, new MainActivity$7$3$1(this));
  }
}
