/*
 * Handles the back key: it closes the group popup, restores the down triangle, sets exitArmed and
 * consumes the event.
 */
package com.rensara.sshome;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	final MainActivity activity;

	BackKeyListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissGroupPopup();
            activity.showTriangle(R.mipmap.triangle_down);
            activity.exitArmed = true;
			return true;
		}
		// Other keys return false so their normal handling continues.
		return false;
	}
}
