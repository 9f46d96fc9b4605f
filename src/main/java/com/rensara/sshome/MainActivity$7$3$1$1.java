/*
 * Final step for an off-screen marker: once the zoom to level 20 ends, it shows the marker's info
 * window and calls setToTop on the marker.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;

class MainActivity$7$3$1$1
  implements AMap.CancelableCallback
{
  final MainActivity$7$3$1 parent;

  MainActivity$7$3$1$1(MainActivity$7$3$1 param1)
  {
    this.parent = param1;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    this.parent.parent.marker.showInfoWindow();
    this.parent.parent.marker.setToTop();
  }
}
