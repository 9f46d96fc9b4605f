/*
 * Shows the About screen: a bundled HTML page in a WebView, with the app version pushed into the
 * page by script once it has loaded. Tapping the logo shows a toast with the version name, the
 * push binding id, the channel meta value and the current server.
 */
package com.rensara.sshome;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PushUtils;
import com.rensara.sshome.utils.Utils;

/**
 * 关于
 */
public class AboutActivity extends TopBannerActivity {

	WebView webView;

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.imgLogo:
				try {
					// If the package info lookup fails, the fallback toast shows only the push id
					// and the channel.
					SafeCloudApp.toast("ver:" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName +
							"\nbaiduId:" + PushUtils.getBaidu_BindUserId(getApplicationContext()) +
							"\nchannel:" + PushUtils.getMetaValue(this, "UMENG_CHANNEL") +
							"\nserver:" + Utils.getServer());
				} catch (PackageManager.NameNotFoundException e) {
					SafeCloudApp.toast("baiduId:" + PushUtils.getBaidu_BindUserId(getApplicationContext()) +
							"\nchannel:" + PushUtils.getMetaValue(this, "UMENG_CHANNEL"));
				}
				break;
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setActivityView(R.layout.activity_about, R.string.nav_about_name);
		super.onCreate(savedInstanceState);

		showLeftButton();
		setLeftButtonImage(R.drawable.righticon_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		//显示加载的网页
		webView.loadUrl("file:///android_asset/about/index.html");
		//注意：如果要在WebView中显示的网页带有JS脚本，则需要做一下设置，否则脚本无法正常执行
		webView.getSettings().setJavaScriptEnabled(true); //设置WebView属性，运行执行js脚本

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// Passes the version with a V prefix into the page's showVersion function,
					// e.g. versionName 2.3 gives javascript:showVersion('V2.3'); a failed lookup
					// only prints the stack trace.
					String ver = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					webView.loadUrl("javascript:showVersion('" + ver + "')");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				super.onPageFinished(view, url);
			}
		});

		setTitltClick();
	}


	private Handler handler = new Handler();
}
