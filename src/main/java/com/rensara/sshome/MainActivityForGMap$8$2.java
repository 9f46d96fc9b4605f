/*
 * After the earlier animation finishes, zooms straight to level 20 at the point in 300 ms, without
 * first panning at the current zoom; nothing follows it and a cancel does nothing.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;

class MainActivityForGMap$8$2 implements CancelableCallback{
	final MainActivityForGMap$8 parent;
	final LatLng point;
	MainActivityForGMap$8$2(MainActivityForGMap$8 o,LatLng l){
 		this.parent=o;
 		this.point=l;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		// 延伸至20级
		parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point,20),300,null);
		
	}

}
