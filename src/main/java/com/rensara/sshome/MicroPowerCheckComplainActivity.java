/*
 * Shows a complaint text that the caller passes in, read-only. onCreate sets the layout and title
 * through the base class and binds txtComplain. It then reads the "content" extra into helpId, and
 * setUpViews adds a back button that finishes the screen and puts that text into the view.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.ui.TopBannerActivity;

public class MicroPowerCheckComplainActivity extends TopBannerActivity {

	private String helpId;

	TextView txtComplain;

	private void setUpViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_icon_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				finish();
			}
		});
		txtComplain.setText(helpId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_check_complain,
				R.string.micro_power_visit_add_title);
		super.onCreate(savedInstanceState);
		// Must precede setUpViews, which writes the "content" extra into txtComplain; before
		// injection that field is still null.
		ButterKnife.inject(this);
		// A missing "content" extra leaves helpId null, and setText then shows an empty view.
		helpId = getIntent().getStringExtra("content");
		setUpViews();
	}
}
