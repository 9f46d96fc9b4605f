/*
 * Second step of a camera chain: when the earlier animation finishes, it pans to the point at the
 * current zoom, then $8$1$1 zooms to level 20.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MainActivityForGMap$8$1 implements GoogleMap.CancelableCallback{
	final MainActivityForGMap$8 parent;
	final LatLng point;
	MainActivityForGMap$8$1(MainActivityForGMap$8 o,LatLng l){
		this.parent=o;
		this.point=l;
	}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		// 在当前位置延伸
		float z = parent.activity.googleMap.getCameraPosition().zoom;
		// If this pan is cancelled, the chained zoom never runs.
		parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, z),300,new MainActivityForGMap$8$1$1(this));
		
		
	}
	

}
