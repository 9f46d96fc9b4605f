/*
 * Last step of the own-location camera chain: when the pan ends, it zooms to level 20 on the
 * stored point over 300 ms, with no further callback.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;

class MainActivity$7$1$1
  implements AMap.CancelableCallback
{
  final MainActivity$7$1 parent;

  MainActivity$7$1$1(MainActivity$7$1 param1)
  {
    this.parent = param1;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    this.parent.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.parent.point, 20.0F), 300L, null);
  }
}
