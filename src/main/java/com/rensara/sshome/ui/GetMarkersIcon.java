package com.rensara.sshome.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.rensara.sshome.utils.L;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Picasso target that puts one loaded image on every AMap marker of a list as its icon (one
 * avatar shown on several markers). A failed load leaves the markers as they are.
 */
public class GetMarkersIcon implements Target {

	private String url;
	private List markers;

	public GetMarkersIcon(String url, List markers) {
		this.url = url;
		this.markers = markers;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		for (Object marker : markers) {
			((Marker) marker).setIcon(icon);
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		L.i("markers icon failed: " + url);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}
