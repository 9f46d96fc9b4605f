/*
 * Confirm button of the shutdown prompt: closes the two-button popup, then sends the shutdown
 * command for the member held by the owning MemberActionListener.
 */
package com.rensara.sshome;

import android.view.View;

final class ShutdownConfirmListener implements View.OnClickListener {
	final MemberActionListener owner;

	ShutdownConfirmListener(MemberActionListener lis) {
		owner = lis;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideInfoTwoBtnPopup();
		owner.activity.sendShutdownCommand(owner.info);
	}
}
