/*
 * Dismisses thirdPopup, the info dialog, but only after both it and firstPopupView have been set.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$17 implements Runnable {
	TopBannerActivity$17(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.thirdPopup == null
				|| activity.firstPopupView == null)
			return;
		activity.thirdPopup.dismiss();
	}
}
