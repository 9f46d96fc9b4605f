/*
 * Dismisses fourthPopup, the left info dialog, only after both it and secondPopupView have been
 * set.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$19 implements Runnable {
	TopBannerActivity$19(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.fourthPopup == null
				|| activity.secondPopupView == null)
			return;
		activity.fourthPopup.dismiss();
	}
}
