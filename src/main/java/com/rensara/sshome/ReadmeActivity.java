package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 免责声明
 */
public class ReadmeActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_readme, R.string.readme_title);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.title_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
