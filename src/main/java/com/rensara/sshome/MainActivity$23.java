/*
 * Opens ChooseGroupTypeActivity to create a group, after closing the popup.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensara.sshome.ui.TopBannerActivity;

class AddGroupClickListener implements View.OnClickListener {
	final MainActivity activity;

	AddGroupClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
        activity.dismissGroupPopup();
		// A user whose name is empty gets a prompt to set it first instead, and no group screen
		// opens.
		if (TextUtils.isEmpty(TopBannerActivity.getMyInfo().getCName())) {
            activity.showInfoPopup(activity.getString(R.string.txt_first_age_toset_name),
					null);
			return;
		}
		Intent intent = new Intent(activity, ChooseGroupTypeActivity.class);
        activity.startActivity(intent);
	}
}
