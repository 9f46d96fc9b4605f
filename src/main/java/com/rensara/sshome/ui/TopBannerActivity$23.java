/*
 * Dismisses sixthPopup, the edit dialog, only after both it and fourthPopupView have been set.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$23 implements Runnable {
	TopBannerActivity$23(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.sixthPopup == null
				|| activity.fourthPopupView == null)
			return;
		activity.sixthPopup.dismiss();
	}
}
