/*
 * Once the zoom to level 20 has finished, shows the marker's info window and calls setToTop on the
 * marker.
 */
package com.rensara.sshome;

import com.amap.api.maps.AMap.CancelableCallback;

class MainActivity$7$4$1
  implements AMap.CancelableCallback
{
  final MainActivity$7$4 parent;

  MainActivity$7$4$1(MainActivity$7$4 param1)
  {
    this.parent = param1;
  }

  public void onCancel()
  {
  }

  public void onFinish()
  {
    this.parent.marker.showInfoWindow();
    this.parent.marker.setToTop();
  }
}
