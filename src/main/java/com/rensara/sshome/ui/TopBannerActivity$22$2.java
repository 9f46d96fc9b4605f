/*
 * Cancel button handler for the edit dialog; it discards the input and calls hideEditPopup.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$22$2 implements android.view.View.OnClickListener {
	TopBannerActivity$22$2(TopBannerActivity$22 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$22 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideEditPopup();
	}
}
