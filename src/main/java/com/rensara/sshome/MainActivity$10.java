/*
 * Handles the reply to a version-check HTTP request. The body is parsed as JSON into a
 * VersionResponse, any upgrade download address is stored on HomeClient, and the installed
 * package's versionCode is compared with the server's numbers. When an upgrade applies, the
 * need-upgrade preference is set and a popup offers to open UpgradeActivity; otherwise the
 * preference is cleared.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.VersionResponse;
import com.rensara.sshome.utils.PrefsUtils;

import org.apache.http.Header;

class VersionCheckHandler extends AsyncHttpResponseHandler {
	final MainActivity activity;

	VersionCheckHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset; a reply that parses to null stops
		// here with no change.
		String resStr = new String(responseBody);
		PackageManager packageManager = activity.getPackageManager();
		final VersionResponse response = JSONObject.parseObject(resStr, VersionResponse.class);

		if (response == null) {
			return;
		}

		// An empty upgrade address leaves whatever HomeClient already holds.
		if (!TextUtils.isEmpty(response.getUpgradeApp())) {
			HomeClient.setUpgradeApp(response.getUpgradeApp());
		}

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					activity.getPackageName(), 0);
			// Either server number being higher triggers the prompt, e.g. installed 12, compatible
			// 10, latest 13 still prompts because 13 > 12.
			if (response.getCompatibleVersioncode() > packageInfo.versionCode
					|| response.getVersioncode() > packageInfo.versionCode) {

				PrefsUtils.putboolean(PrefsUtils.KEY_NEED_UPGRADE, true);

				activity.showLeftInfoPopup(response.getDescription(),
						activity.getString(R.string.txt_upgrade),
						new View.OnClickListener() {

							@Override
							public void onClick(View paramView) {
                                activity.hideLeftInfoPopup();

								// The download address and version name travel to UpgradeActivity
								// as extras.
								Intent intent = new Intent(activity,
										UpgradeActivity.class);
								intent.putExtra("download",
										response.getUpgradeApp());
								intent.putExtra("verName",
										response.getVersion());
								activity.startActivity(intent);
								activity.overridePendingTransition(
										R.anim.fade_out,
										R.anim.slide_out_right);
							}

						},
						true);
			} else {
				PrefsUtils.putboolean(PrefsUtils.KEY_NEED_UPGRADE, false);

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
