/*
 * Binds five SmartFenceMapActivity fields from a layout source: the address and creation-time
 * labels, the AMap view and the zoom-in and zoom-out images. It can also clear those same fields
 * again.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

// Generated code from Butter Knife. Do not modify!
public class SmartFenceMapActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails here rather than leaving a
   * null field behind. The quoted text names the field in that failure message.
   */
  public static void inject(Finder finder, final com.rensara.sshome.SmartFenceMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
    target.txtAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_fence_create_time, "field 'txtFenceCreateTime'");
    target.txtFenceCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.fence_map_view, "field 'mMapView'");
    target.mMapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
    target.imgZoomIn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
    target.imgZoomOut = (ImageView) view;
  }

  /**
   * Nulls the same five fields that inject set, so the activity drops its view references.
   */
  public static void reset(com.rensara.sshome.SmartFenceMapActivity target) {
    target.txtAddress = null;
    target.txtFenceCreateTime = null;
    target.mMapView = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
