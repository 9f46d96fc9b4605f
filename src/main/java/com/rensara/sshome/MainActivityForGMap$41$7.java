/*
 * Click handler that closes the two-button popup and then calls SendSetDisturb on the map activity
 * for the captured user.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$7 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$7(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View v) {
		owner.mapActivity.hideInfoTwoBtnPopup();
		owner.mapActivity.SendSetDisturb(owner.userInfo);
	}
}
