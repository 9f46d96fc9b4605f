package com.rensara.sshome;

import android.view.View;

/**
 * Cancel action of the vital-signs popup; it closes the two-button popup without opening the alarm
 * dialog.
 */
class MainActivityForGMap$41$9 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$9(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View arg0) {
		owner.mapActivity.hideInfoTwoBtnPopup();
	}
}
