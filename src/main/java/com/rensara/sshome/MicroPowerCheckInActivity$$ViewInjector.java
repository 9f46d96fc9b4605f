/*
 * Binds the check-in map: inject stores the view found under R.id.map_top in mMapView, failing if
 * it is absent, and reset clears that field.
 */
package com.rensara.sshome;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

public class MicroPowerCheckInActivity$$ViewInjector {
  public static void inject(Finder finder, final MicroPowerCheckInActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_top, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  public static void reset(MicroPowerCheckInActivity target) {
    target.mMapView = null;
  }
}
