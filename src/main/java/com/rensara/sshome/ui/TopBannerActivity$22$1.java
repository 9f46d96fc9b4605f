/*
 * Tap handler on the edit dialog's root view; it hides the dialog through the activity's
 * hideEditPopup.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$22$1 implements android.view.View.OnClickListener {
	TopBannerActivity$22$1(TopBannerActivity$22 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$22 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideEditPopup();
	}
}
