/*
 * Shows the map settings screen with a back button and an offline map entry that opens OfflineMap.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 地图设置
 * 
 */
public class MapSetting extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_setting_map,R.string.set_map);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.button_back);
		setLeftClick(new MapSetting$1(this));
		// The activity itself is the listener, so taps reach onClick below.
		findViewById(R.id.btn_setting_offline_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The parent handles every tap first; only the offline map button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_setting_offline_map:
			startActivity(new Intent(this, OfflineMap.class));
			break;
		}
	}
}
