/*
 * Final step of a camera chain: once the previous move ends, it zooms to level 20 on the point
 * held by $8$1 over 300 ms; cancelling does nothing.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;

class MainActivityForGMap$8$1$1 implements CancelableCallback{
	final MainActivityForGMap$8$1 parent;
	MainActivityForGMap$8$1$1(MainActivityForGMap$8$1 o){
		this.parent=o;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		parent.parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(parent.point,20),300,null);
		
	}

}
