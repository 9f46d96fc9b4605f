/*
 * Confirm button of the vibrate prompt: closes the two-button popup, then sends the vibrate
 * command for the member held by the owning MemberActionListener.
 */
package com.rensara.sshome;

import android.view.View;

final class VibrateConfirmListener implements View.OnClickListener {
	final MemberActionListener owner;

	VibrateConfirmListener(MemberActionListener lis) {
		owner = lis;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideInfoTwoBtnPopup();
		owner.activity.sendVibrateCommand(owner.info);
	}
}
