package com.rensara.sshome;

import android.os.Bundle;

/**
 * The terms of use, a page among the app's assets.
 */
public class ProtocolWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("content", "file:///android_asset/protocol.html")
				.putExtra("title", getString(R.string.text_brief_web_explain_title));
		super.onCreate(savedInstanceState);
	}
}
