package com.rensara.sshome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.TopBannerActivity;

import org.apache.http.Header;

import java.io.File;

/**
 * 升级：下载版本检查给出的安装包（extra download，空则 HomeClient.getUpgradeApp()），完成后安装
 */
public class UpgradeActivity extends TopBannerActivity {

	private File apkFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_upgrade, R.string.txt_upgrade);
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("download");
		if (TextUtils.isEmpty(url))
			url = HomeClient.getUpgradeApp();
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.upgrade_version,
				TextUtils.isEmpty(getIntent().getStringExtra("verName")) ? "" : getIntent().getStringExtra("verName")));
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_download);
		final Button installButton = (Button) findViewById(R.id.btn_upgrade);
		installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				install();
			}
		});
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		HomeClient.getClient().get(this, url, new FileAsyncHttpResponseHandler(new File(dir, "upgrade.apk")) {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				if (totalSize > 0)
					progressBar.setProgress((int) (bytesWritten * 100 / totalSize));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				apkFile = file;
				progressBar.setProgress(100);
				installButton.setEnabled(true);
				install();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				showInfoPopup(getString(R.string.upgrade_failed), null);
			}
		});
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			showInfoPopup(getString(R.string.upgrade_failed), null);
		}
	}
}
