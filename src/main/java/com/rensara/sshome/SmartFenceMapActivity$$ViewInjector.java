package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

// Generated code from Butter Knife. Do not modify!
public class SmartFenceMapActivity$$ViewInjector {
  /**
   * Binds each field to its view by resource id. findRequiredView throws if a view is missing, so
   * the layout must contain all five.
   */
  public static void inject(Finder finder, final com.rensara.sshome.SmartFenceMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559087, "field 'txtAddress'");
    target.txtAddress = (TextView) view;
    view = finder.findRequiredView(source, 2131559088, "field 'txtFenceCreateTime'");
    target.txtFenceCreateTime = (TextView) view;
    view = finder.findRequiredView(source, 2131559089, "field 'mMapView'");
    target.mMapView = (MapView) view;
    view = finder.findRequiredView(source, 2131558609, "field 'imgZoomIn'");
    target.imgZoomIn = (ImageView) view;
    view = finder.findRequiredView(source, 2131558610, "field 'imgZoomOut'");
    target.imgZoomOut = (ImageView) view;
  }

  /**
   * Clears the view references so the activity no longer holds them.
   */
  public static void reset(com.rensara.sshome.SmartFenceMapActivity target) {
    target.txtAddress = null;
    target.txtFenceCreateTime = null;
    target.mMapView = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
