/*
 * Default cancel listener for the two-button info popup; it calls the activity's
 * hideInfoTwoBtnPopup.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$20$1 implements android.view.View.OnClickListener {
	TopBannerActivity$20$1(TopBannerActivity$20 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$20 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideInfoTwoBtnPopup();
	}
}
