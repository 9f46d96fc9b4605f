package com.rensara.sshome.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.Marker;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.utils.L;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that puts the loaded image on one map marker (AMap, Google or either through a
 * MarkerAdapter) as its icon; the placeholder and error images are used the same way while
 * loading and on failure. id names the marker's owner in the log.
 */
public class GetMarkerIcon implements Target {

	private String id;
	private Marker aMapMarker;
	private com.google.android.gms.maps.model.Marker googleMarker;
	private MarkerAdapter markerAdapter;

	public GetMarkerIcon(String id, Marker marker) {
		this.id = id;
		this.aMapMarker = marker;
	}

	public GetMarkerIcon(String id, com.google.android.gms.maps.model.Marker marker) {
		this.id = id;
		this.googleMarker = marker;
	}

	public GetMarkerIcon(String id, MarkerAdapter marker) {
		this.id = id;
		this.markerAdapter = marker;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		L.i("marker icon of " + id + " from " + from);
		if (aMapMarker != null) {
			aMapMarker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		if (googleMarker != null) {
			googleMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		if (markerAdapter != null) {
			markerAdapter.setIcon(bitmap);
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		L.i("marker icon of " + id + " failed");
		if (errorDrawable != null) {
			onBitmapLoaded(toBitmap(errorDrawable), Picasso.LoadedFrom.MEMORY);
		}
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		if (placeHolderDrawable != null) {
			onBitmapLoaded(toBitmap(placeHolderDrawable), Picasso.LoadedFrom.MEMORY);
		}
	}

	/**
	 * Draws a drawable at its intrinsic size, 1x1 at least.
	 */
	static Bitmap toBitmap(Drawable drawable) {
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
