package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

public class MicroPowerMapForVolunteerActivity$$ViewInjector {
  public static void inject(Finder finder, final MicroPowerMapForVolunteerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = (com.amap.api.maps.MapView) view;
    view = finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
    target.imgZoomIn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
    target.imgZoomOut = (ImageView) view;
  }

  public static void reset(MicroPowerMapForVolunteerActivity target) {
    target.mMapView = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
