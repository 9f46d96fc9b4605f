/*
 * Middle step of the $8$3 chain: after the pan ends, it zooms to level 20 at the same point in 300
 * ms, then $8$3$1$1 opens the marker's info window.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;

class MainActivityForGMap$8$3$1 implements CancelableCallback{
	final MainActivityForGMap$8$3 parent;
	MainActivityForGMap$8$3$1(MainActivityForGMap$8$3 o){
		this.parent=o;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		parent.parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(parent.point, 20),300,new MainActivityForGMap$8$3$1$1(this));
		
	}

}
