/*
 * Cancel action of the remote-vibration popup: it only closes the two-button popup and sends
 * nothing.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$11 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$11(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View arg0) {
		owner.mapActivity.hideInfoTwoBtnPopup();
	}
}
