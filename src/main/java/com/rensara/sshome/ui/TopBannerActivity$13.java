/*
 * Dismisses the guide popup (firstPopup) if it exists and is showing; otherwise it does nothing.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$13 implements Runnable {
	TopBannerActivity$13(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.firstPopup != null && activity.firstPopup.isShowing()) {
			activity.firstPopup.dismiss();
		}
	}
}
