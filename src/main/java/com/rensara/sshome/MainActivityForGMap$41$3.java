/*
 * Confirm action for turning loss prevention on. After closing the popup, it looks up the paired
 * Bluetooth device by the user's MD5 value. When that device has an address, the address is
 * registered for lost monitoring and the owner's status label is updated.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$41$3 implements android.view.View.OnClickListener {
	MainActivityForGMap$41$3(final MainActivityForGMap$41 outer) {
		owner = outer;
	}

	final MainActivityForGMap$41 owner;

	@Override
	public void onClick(View arg0) {
		owner.mapActivity.hideInfoTwoBtnPopup();
		BLEDeviceInfo info = Utils.getDeviceByMD5(owner.userInfo.getCMd5());
		// A missing device or address leaves monitoring off and shows a watch-not-found popup,
		// while the label keeps its earlier text.
		if (info != null && info.getDevice().getAddress() != null) {
			SafeCloudApp.addLostMonitor(info.getDevice().getAddress());
			owner.statusView.setText(R.string.loss_prevention);
		} else {
			owner.mapActivity.showInfoPopup(
					owner.mapActivity.getString(R.string.no_find_watch),
					null);
		}		
	}
}
