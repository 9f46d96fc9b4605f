package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.squareup.picasso.Picasso;

/**
 * 我的资料：头像（点击查看大图）、手机号、修改名字
 */
public class PersonalInfoActivity extends TopBannerActivity {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_personal_info, R.string.me);
		super.onCreate(savedInstanceState);
		final CacheUserInfo me = getMyInfo();
		ImageView avatar = (ImageView) findViewById(R.id.img_avatar);
		nameEdit = (EditText) findViewById(R.id.et_name);
		((TextView) findViewById(R.id.tv_tel)).setText(me.getCTel());
		nameEdit.setText(me.getCName());
		if (!TextUtils.isEmpty(me.getCAvatar())) {
			Picasso.with(this).load(HomeClient.getImageUrl() + me.getCAvatar()).error(R.drawable.logo).into(avatar);
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this, ImageViewActivity.class);
				if (!TextUtils.isEmpty(me.getCAvatar()))
					intent.putExtra("imagePath", me.getCAvatar());
				startActivity(intent);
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
		showRightText();
		setRightText(R.string.save);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					showInfoPopup(getString(R.string.user_name_empty), null);
					return;
				}
				showProgressPopup();
				executeRequest("user/modifyUserInfo.action", new ApiParams().with("id", me.getId()).with("cName", name),
						0, new BackeyResponseListener(PersonalInfoActivity.this) {
							public void onDataGet(String data) {
								me.setCName(name);
								SafeCloudApp.getmCache().refreshCacheUserInfo(me.getId());
								SafeCloudApp.toast(R.string.app_ModifyStateYes);
							}
						});
			}
		});
	}
}
