/*
 * Hides the progress overlay by dismissing secondPopup when it exists and is showing; otherwise it
 * does nothing.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$15 implements Runnable {
	TopBannerActivity$15(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.secondPopup != null && activity.secondPopup.isShowing()) {
			activity.secondPopup.dismiss();
		}
	}
}
