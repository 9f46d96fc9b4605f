/*
 * Closes the group popup on any click of the view it is attached to.
 */
package com.rensara.sshome;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
	final MainActivity activity;

	DismissPopupClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
        activity.dismissGroupPopup();
	}
}
