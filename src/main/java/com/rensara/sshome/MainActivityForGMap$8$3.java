/*
 * First callback of a marker-focus chain: after the earlier animation finishes, it pans to the
 * point at the current zoom, then $8$3$1 zooms to 20 and the marker's window opens.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MainActivityForGMap$8$3 implements CancelableCallback{
	final MainActivityForGMap$8 parent;
	final LatLng point;
	final Marker marker;
	MainActivityForGMap$8$3(MainActivityForGMap$8 o,LatLng l,Marker m){
		this.parent=o;
		this.point=l;
		this.marker=m;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		// A cancelled step ends the chain, so the info window stays closed.
		float z = parent.activity.googleMap.getCameraPosition().zoom;
		parent.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, z), 300,new MainActivityForGMap$8$3$1(this));
		
	} 
	
}
