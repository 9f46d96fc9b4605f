package com.rensara.sshome;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;

public class AlarmDisplayActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, AlarmDisplayActivity target, Object source) {
		target.imgZoomIn = (ImageView) finder.findRequiredView(source, R.id.iv_zoom_in, "field 'imgZoomIn'");
		target.imgZoomOut = (ImageView) finder.findRequiredView(source, R.id.iv_zoom_out, "field 'imgZoomOut'");
		target.mMapView = (MapView) finder.findRequiredView(source, R.id.amap, "field 'mMapView'");
	}

	public static void reset(AlarmDisplayActivity target) {
		target.imgZoomIn = null;
		target.imgZoomOut = null;
		target.mMapView = null;
	}
}
