/*
 * Binds and clears AMapDisplayActivity's two zoom buttons: inject looks up imgZoomIn and
 * imgZoomOut as required views in source, and reset sets both back to null.
 */
package com.rensara.sshome;

import android.widget.ImageView;

import butterknife.ButterKnife;

public class AMapDisplayActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, AMapDisplayActivity target, Object source) {
		target.imgZoomIn = (ImageView) finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
		target.imgZoomOut = (ImageView) finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
	}

	public static void reset(AMapDisplayActivity target) {
		target.imgZoomIn = null;
		target.imgZoomOut = null;
	}
}
