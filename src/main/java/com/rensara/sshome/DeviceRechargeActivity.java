package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.BillingService;

import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.List;

/**
 * Service recharge of a device (extras "id", "valid"): shows the validity the server gave and pays
 * a renewal through the billing service. After a payment the validity is read again from the server.
 */
public class DeviceRechargeActivity extends TopBannerActivity {
	String deviceId;
	TextView validText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_recharge, R.string.dd_recharge);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		deviceId = getIntent().getStringExtra("id");
		validText = (TextView) findViewById(R.id.recharge_valid);
		validText.setText(getIntent().getStringExtra("valid"));
		findViewById(R.id.recharge_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BillingService.pay(deviceId)) {
					SafeCloudApp.toast(R.string.dd_recharge_unpaid);
					return;
				}
				showProgressPopup();
				SafeCloudApp.getmCache().refreshCacheUserInfo(deviceId, new FileCache.UserInfoListener<List<CacheUserInfo>>() {
					@Override
					public void onResponse(List<CacheUserInfo> response) {
						hideProgressPopup();
						CacheUserInfo info = FileCache.getCacheUserInfo(deviceId);
						if (info != null) {
							validText.setText(info.getDValidity());
						}
					}
				});
			}
		});
	}
}
