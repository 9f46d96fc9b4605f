/*
 * Default dismiss listener for the left-aligned info popup; it calls the activity's
 * hideLeftInfoPopup.
 */
package com.rensara.sshome.ui;

import android.view.View;

class TopBannerActivity$18$1 implements android.view.View.OnClickListener {
	TopBannerActivity$18$1(TopBannerActivity$18 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$18 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideLeftInfoPopup();
	}
}
