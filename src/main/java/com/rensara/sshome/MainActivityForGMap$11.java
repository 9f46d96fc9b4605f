/*
 * Handles the version-check HTTP response. The body bytes are parsed as JSON into a
 * VersionResponse, and a non-empty upgrade app value is handed to HomeClient. Both server version
 * codes are then compared with the installed package's versionCode. The result is written to the
 * KEY_HAS_NEW_VERSION preference, and when an upgrade applies, a left info popup is shown whose
 * button runs MainActivityForGMap$11$1. onFailure has an empty body, so a failed request changes
 * nothing.
 */
package com.rensara.sshome;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.VersionResponse;
import com.rensara.sshome.utils.PrefsUtils;

import org.apache.http.Header;

class MainActivityForGMap$11 extends AsyncHttpResponseHandler
{
	final MainActivityForGMap activity;

	MainActivityForGMap$11(MainActivityForGMap paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
	{
		// The bytes are decoded with the platform default charset.
		String str = new String(paramArrayOfByte);
		PackageManager localPackageManager = this.activity.getPackageManager();
		VersionResponse localVersionResponse = (VersionResponse)JSONObject.parseObject(str, VersionResponse.class);
		// A null parse result skips all later steps, so the preference keeps whatever value it had
		// before.
		if (localVersionResponse != null)
		{
			if (!TextUtils.isEmpty(localVersionResponse.getUpgradeApp())) {
				HomeClient.setUpgradeApp(localVersionResponse.getUpgradeApp());
			}
			try
			{
				PackageInfo localPackageInfo = localPackageManager.getPackageInfo(this.activity.getPackageName(), 0);
				// Offer the upgrade when the installed build is older than either server version code
				if ((localVersionResponse.getCompatibleVersioncode() > localPackageInfo.versionCode) || (localVersionResponse.getVersioncode() > localPackageInfo.versionCode)) {
					PrefsUtils.putboolean(PrefsUtils.KEY_HAS_NEW_VERSION, true);
					this.activity.showLeftInfoPopup(localVersionResponse.getDescription(), this.activity.getString(R.string.upgrade_now), new MainActivityForGMap$11$1(this, localVersionResponse), true);
				} else {
					PrefsUtils.putboolean(PrefsUtils.KEY_HAS_NEW_VERSION, false);
				}

			}
			catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException)
			{
				// If the app's own package info cannot be found, the preference is not written and
				// no popup is shown.
				localNameNotFoundException.printStackTrace();
			}
		}
	}
}
