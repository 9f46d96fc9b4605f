/*
 * Runs when the guide image is tapped: it hides the guide popup and, only while the first-open
 * flag is set, checks whether any downloaded offline map city matches the saved city. If none
 * matches, it shows a two-button prompt whose cancel and confirm listeners are the nested $1 and
 * $2 classes. In either case the first-open flag is then cleared.
 */
package com.rensara.sshome.ui;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.rensara.sshome.R;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.Iterator;
import java.util.List;

class TopBannerActivity$12$1 implements android.view.View.OnClickListener {
	TopBannerActivity$12$1(TopBannerActivity$12 arg0) {
		parent = arg0;
	}

	final TopBannerActivity$12 parent;

	@Override
	public void onClick(View view) {
		parent.activity.hideGuidePopup();
		// When the first-open flag is no longer set, the tap only hides the guide.
		if (!Utils.isFirstOpen()) {
			return;
		}
		// on first open, offer the offline map unless the current city is already downloaded
		boolean flag = false;
		List<OfflineMapCity> list = new OfflineMapManager(parent.activity,
				null).getDownloadOfflineMapCityList();
		for (Iterator<OfflineMapCity> iterator = list.iterator(); iterator
				.hasNext();) {
			OfflineMapCity offlinemapcity = (OfflineMapCity) iterator.next();
			L.i("citys=" + offlinemapcity.getCity());
			boolean flag1;
			// Matching is a substring test on the saved city string, so a saved value that
			// contains the offline city name plus extra text still counts as a match.
			if (PrefsUtils.getCity().contains(offlinemapcity.getCity())) {
				flag1 = true;
			} else {
				// flag1 carries the previous result forward, so once any city matches, flag stays
				// true for the rest of the loop.
				flag1 = flag;
			}
			flag = flag1;
		}


		if (!flag) {
			parent.activity.showInfoTwoBtnPopup(
					parent.activity.getString(R.string.down_current_city_map),
					null, new TopBannerActivity$12$1$1(this),
					new TopBannerActivity$12$1$2(this), false);
		}
		// The flag is cleared even when no prompt is shown, so this check does not repeat on later
		// taps.
		Utils.setIsFirstOpen(false);

	}
}
