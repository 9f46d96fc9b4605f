/*
 * Confirm action of the phone-number popup: it closes the popup, builds a tel: URI from the user's
 * number and starts ACTION_CALL, which places the call directly instead of opening the dialer. The
 * menu shows this popup only when the number is non-empty.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainActivityForGMap$41$8 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$8(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View v) {
		owner.mapActivity.hideInfoTwoBtnPopup();
		String uri = "tel:" + owner.userInfo.getCTel();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		owner.mapActivity.startActivity(intent);
	}
}
