/*
 * Shows an about screen with a back button, the installed version name, and two clickable rows.
 * One row opens this app's market details page and the other, ll_mianze, opens ReadmeActivity.
 * Clicks reach the overridden onClick only after the base class has handled them.
 */
package com.rensara.sshome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rensara.sshome.ui.TopBannerActivity;

public class AboutScActivity extends TopBannerActivity {

	@InjectView(R.id.tv_version) TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setActivityView(R.layout.activity_about_sc, R.string.title_about_life_hall);
		super.onCreate(savedInstanceState);
		// tvVersion stays null until this call, so it must come before the version label is filled
		// below.
		ButterKnife.inject(this);
		
		this.showLeftButton();
		this.setLeftButtonImage(R.drawable.title_back);
		this.setLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 版本号
		try {
			// If the package lookup fails, the stack trace is printed and the label keeps whatever
			// text the layout gave it.
			String pName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			tvVersion.setText(getString(R.string.current_version) + pName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_scoring:
			try {  
	            Uri uri = Uri.parse("market://details?id=" + getPackageName());  
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	            // If no installed app handles market URIs, the exception is only printed and
	            // nothing opens.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            startActivity(intent);
	        } catch (ActivityNotFoundException e) {  
	            e.printStackTrace();
	        }
			break;
		case R.id.ll_mianze:
			startActivity(new Intent(currentActivity, ReadmeActivity.class));
			break;
		default:
			break;
		}
	}

}
