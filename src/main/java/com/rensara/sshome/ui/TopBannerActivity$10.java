/*
 * Click listener that only dismisses the owning activity's sharePopup, whatever view was clicked.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$10 implements View.OnClickListener {
	TopBannerActivity$10(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void onClick(View view) {
		activity.sharePopup.dismiss();
	}
}
