/*
 * Confirm handler for the download-offline-map prompt. It hides the two-button popup, then starts
 * OfflineMap with the boolean extra autoDownload set to true.
 */
package com.rensara.sshome.ui;

import android.content.Intent;
import android.view.View;

import com.rensara.sshome.OfflineMap;

class TopBannerActivity$12$1$2 implements android.view.View.OnClickListener {
	TopBannerActivity$12$1$2(TopBannerActivity$12$1 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$12$1 parent;

	@Override
	public void onClick(View view) {
		parent.parent.activity.hideInfoTwoBtnPopup();
		// The intent's context is the activity reached through parent.parent.
		Intent intent = new Intent(parent.parent.activity, OfflineMap.class);
		intent.putExtra("autoDownload", true);
		parent.parent.activity.startActivity(intent);
	}
}
