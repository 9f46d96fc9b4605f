/*
 * Cancel action of the popup shown while loss prevention is on; it closes the popup and monitoring
 * keeps running.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$4 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$4(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View arg0) {
		owner.mapActivity.hideInfoTwoBtnPopup();
	}
}
