/*
 * Default dismiss listener for the single-button info popup; it calls the activity's
 * hideInfoPopup.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$16$1 implements android.view.View.OnClickListener {
	TopBannerActivity$16$1(TopBannerActivity$16 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$16 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideInfoPopup();
	}
}
