/*
 * Confirm button of the call prompt from FuncClickListener: closes the two-button popup, then
 * opens the dialer with the member's phone number.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener implements View.OnClickListener {
	final FuncClickListener owner;

	CallClickListener(FuncClickListener lis) {
		owner = lis;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideInfoTwoBtnPopup();
		// ACTION_DIAL with a tel: URI only fills in the dialer, so the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ owner.info.getCTel()));
		owner.activity.startActivity(intent);
	}
}
