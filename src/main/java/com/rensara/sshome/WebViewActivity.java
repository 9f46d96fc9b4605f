package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * Shows the web page at the address in extra "content" under the title in extra "title".
 */
public class WebViewActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_web_view, 0);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (getIntent().getStringExtra("title") != null)
			setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		// links open in this page
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("content"));
	}
}
