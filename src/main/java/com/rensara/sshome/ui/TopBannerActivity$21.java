/*
 * Dismisses fifthPopup, the two-button dialog, once both it and thirdPopupView have been set.
 */
package com.rensara.sshome.ui;

class TopBannerActivity$21 implements Runnable {
	TopBannerActivity$21(TopBannerActivity arg0) {
		activity = arg0;
	}

	final TopBannerActivity activity;

	@Override
	public void run() {
		if (activity.fifthPopup == null
				|| activity.thirdPopupView == null)
			return;
		activity.fifthPopup.dismiss();
	}
}
