/*
 * After the pan to an on-screen marker ends, zooms to level 20 on its point over 300 ms, and
 * MainActivity$7$4$1 then shows its info window; a cancelled animation leaves the window hidden.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MainActivity$7$4
  implements AMap.CancelableCallback
{
  final MainActivity$7 parent;
  final LatLng point;
  final Marker marker;

  MainActivity$7$4(MainActivity$7 param7, LatLng paramLatLng, Marker paramMarker)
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
    this.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.point, 20.0F), 300L, new MainActivity$7$4$1(this));
  }
}
