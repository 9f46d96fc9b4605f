/*
 * Confirm action for turning loss prevention off: it drops the matching device's address from lost
 * monitoring, closes the popup and sets the label to the not-enabled text.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$41$5 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$5(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View v) {
		BLEDeviceInfo info = Utils.getDeviceByMD5(owner.userInfo.getCMd5());
		// With no device found nothing is removed, but the label below is still switched to not
		// enabled.
		if (info != null) SafeCloudApp.delLostMonitor(info.getDevice().getAddress());
		owner.mapActivity.hideInfoTwoBtnPopup();
		owner.statusView.setText(R.string.no_open_loss_prevention);
	}
}
