/*
 * Click handler that only closes the two-button popup and leaves every other state as it was.
 */
package com.rensara.sshome;

import android.view.View;

class MainActivityForGMap$41$6 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$6(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View v) {
		owner.mapActivity.hideInfoTwoBtnPopup();
	}
}
