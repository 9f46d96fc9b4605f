/*
 * Middle step of the own-location chain: after the bounds animation ends, it recenters on the
 * point at the current zoom over 300 ms and then hands off to MainActivity$7$1$1. Because onCancel
 * is empty, a cancelled animation ends the chain.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MainActivity$7$1
  implements AMap.CancelableCallback
{
  final MainActivity$7 parent;
  final LatLng point;

  MainActivity$7$1(MainActivity$7 param7, LatLng paramLatLng)
  {
    this.parent = param7;
    this.point = paramLatLng;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    float f = this.parent.activity.aMap.getCameraPosition().zoom;
    this.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.point, f), 300L, new MainActivity$7$1$1(this));
  }
}
