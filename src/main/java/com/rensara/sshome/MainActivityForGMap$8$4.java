/*
 * After the earlier animation finishes, zooms directly to level 20 at the point over 300 ms, then
 * opens the marker's info window through $8$4$1. Unlike $8$3, it skips the pan at the current
 * zoom.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MainActivityForGMap$8$4 implements CancelableCallback{
	final MainActivityForGMap$8 parent;
	final LatLng point;
	final Marker marker;
	MainActivityForGMap$8$4(MainActivityForGMap$8 o,LatLng l,Marker m){
		this.parent=o;
		this.point=l;
		marker=m;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		// 再延伸至20级
		parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 20),300,new MainActivityForGMap$8$4$1(this));
		
	}

}
