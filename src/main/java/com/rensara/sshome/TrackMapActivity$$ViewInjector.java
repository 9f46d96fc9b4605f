/*
 * Binds TrackMapActivity's seek bar, map view and two zoom image views to their layout ids through
 * ButterKnife's Finder, failing when a required view is missing.
 */
package com.rensara.sshome;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TrackMapActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, TrackMapActivity target, Object source)
  {
    target.seekBar = ((DiscreteSeekBar)finder.findRequiredView(source, R.id.track_seek_bar, "field 'seekBar'"));
    target.mapView = ((MapView)finder.findRequiredView(source, R.id.track_map_view, "field 'mMapView'"));
    target.zoomInView = ((ImageView)finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'"));
    target.zoomOutView = ((ImageView)finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'"));
  }

  /**
   * Nulls the same four fields so the activity no longer holds the views after unbinding.
   */
  public static void reset(TrackMapActivity target)
  {
    target.seekBar = null;
    target.mapView = null;
    target.zoomInView = null;
    target.zoomOutView = null;
  }
}
