/*
 * Click handler that closes the two-button popup shown by the owning MemberActionListener's
 * activity and does nothing else.
 */
package com.rensara.sshome;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
	final MemberActionListener owner;

	DismissPopupListener(MemberActionListener lis) {
		owner = lis;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideInfoTwoBtnPopup();
	}
}
