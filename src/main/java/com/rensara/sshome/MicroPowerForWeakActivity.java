package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * Micro power for a user who may need help (iHelpMeFlag 1): the way to ask volunteers nearby
 * for help. Back returns to the map, with RESULT_OK: the map then resumes location and groups.
 */
public class MicroPowerForWeakActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_for_weak, R.string.micro_power);
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		showLeftButton();
		setLeftButtonImage(R.drawable.icon_back_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_ask_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(currentActivity, MicroPowerAskActivity.class));
			}
		});
	}
}
