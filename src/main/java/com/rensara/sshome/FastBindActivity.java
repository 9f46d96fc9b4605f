/*
 * Offers a quick-bind screen where the scan button starts ScanActivity for a result and the skip
 * link opens LoginActivity and closes this screen. The scanned text comes back in
 * onActivityResult, which takes a device md5 out of it and passes it to checkDeviceMd5, or shows
 * an unsupported-QR toast.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.ui.TopBannerActivity;

public class FastBindActivity extends TopBannerActivity {
	Button quickScanButton;
	TextView skipText;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 88 must match the request code passed to startActivityForResult in the scan button
		// listener.
		switch (requestCode) {
		case 88:
			if(resultCode==Activity.RESULT_OK){
				String QRcontent = intent.getStringExtra("userId");
				//QR code scan the results to process
				if(QRcontent.contains("backey://") && QRcontent.split("://").length > 1){
					String md5 = QRcontent.split("://")[1];
					checkDeviceMd5(md5,false);
				}else if (QRcontent.contains(HomeClient.getQRHeader())) {
					BackeyScanResult result = BackeyScanResult.parse(QRcontent);
					if(!TextUtils.isEmpty(result.getMd5())){
						checkDeviceMd5(result.getMd5(),false);
					}else {
						SafeCloudApp.toast(getString(R.string.qr_version_not_support));
					}
				}else {
					SafeCloudApp.toast(getString(R.string.qr_version_not_support));
				}
			}else
				SafeCloudApp.toast(R.string.qr_version_not_support);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_fast_bind);
		ButterKnife.inject(this);
		quickScanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FastBindActivity.this,ScanActivity.class),88);
			}
		});
		skipText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FastBindActivity.this, LoginActivity.class);
				FastBindActivity.this.startActivity(intent);
				FastBindActivity.this.finish();								
			}
		});
	}
}
