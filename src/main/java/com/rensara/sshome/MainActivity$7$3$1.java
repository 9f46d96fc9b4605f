/*
 * After the recentering pan ends, zooms to level 20 on the marker's point over 300 ms, then lets
 * MainActivity$7$3$1$1 open the info window; it reaches the point and marker through its parent.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;

class MainActivity$7$3$1
  implements AMap.CancelableCallback
{
  final MainActivity$7$3 parent;

  MainActivity$7$3$1(MainActivity$7$3 param3)
  {
    this.parent = param3;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    this.parent.parent.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.parent.point, 20.0F), 300L, new MainActivity$7$3$1$1(this));
  }
}
