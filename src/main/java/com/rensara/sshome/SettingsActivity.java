package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 测试环境（serverType 2）登录前设置服务器地址：HomeClient.serverHost，空则用默认地址
 */
public class SettingsActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_settings, R.string.settings_title);
		super.onCreate(savedInstanceState);
		final EditText hostEdit = (EditText) findViewById(R.id.et_server_host);
		hostEdit.setText(HomeClient.serverHost);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.save);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String host = hostEdit.getText().toString().trim();
				HomeClient.serverHost = TextUtils.isEmpty(host) ? null : host;
				finish();
			}
		});
	}
}
