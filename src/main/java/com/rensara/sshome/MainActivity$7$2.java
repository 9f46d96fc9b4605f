/*
 * When the pan to a nearby own location finishes, this zooms to level 20 on that point over 300
 * ms; a cancelled pan skips the zoom because onCancel does nothing.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MainActivity$7$2
  implements AMap.CancelableCallback
{
  final MainActivity$7 parent;
  final LatLng point;

  MainActivity$7$2(MainActivity$7 param7, LatLng paramLatLng)
  {
    this.parent = param7;
    this.point = paramLatLng;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    this.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.point, 20.0F), 300L, null);
  }
}
