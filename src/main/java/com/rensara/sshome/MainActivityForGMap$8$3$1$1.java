/*
 * Ends the $8$3 chain: when the zoom to level 20 finishes, the marker held by $8$3 shows its info
 * window.
 */
package com.rensara.sshome;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;

class MainActivityForGMap$8$3$1$1 implements CancelableCallback{
	final MainActivityForGMap$8$3$1 parent;
	MainActivityForGMap$8$3$1$1(MainActivityForGMap$8$3$1 o){
		this.parent=o;
	}
	@Override
	public void onCancel() {
	
	}

	@Override
	public void onFinish() {
		parent.parent.marker.showInfoWindow();
		
	}

}
