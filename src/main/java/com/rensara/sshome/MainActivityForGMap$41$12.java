/*
 * Confirm action of the remote-vibration popup: it closes the two-button popup, then has the map
 * activity send a vibrate command for the captured user.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$12 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$12(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View arg0) {
		owner.mapActivity.hideInfoTwoBtnPopup();
		owner.mapActivity.sendVibrateCommand(owner.userInfo);
	}
}
