/*
 * Confirm action of the vital-signs popup: it closes the two-button popup, then opens the
 * vital-sign alarm dialog for the captured user.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$10 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$10(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View v) {
		owner.mapActivity.hideInfoTwoBtnPopup();
		owner.mapActivity.vitalSignAlarmDialog(owner.userInfo);
	}
}
