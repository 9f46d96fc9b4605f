/*
 * Cancel handler for the download-offline-map prompt. It only hides the two-button info popup
 * through the activity reached by the parent chain.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$12$1$1 implements android.view.View.OnClickListener {
	TopBannerActivity$12$1$1(TopBannerActivity$12$1 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$12$1 parent;

	@Override
	public void onClick(View view) {
		parent.parent.activity.hideInfoTwoBtnPopup();
	}
}
