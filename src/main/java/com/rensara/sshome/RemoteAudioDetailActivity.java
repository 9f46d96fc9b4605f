/*
 * Shows the details of one voice message from another user. onCreate reads the userId, optId and
 * time extras, and each onResume looks up that user through the app cache behind a progress popup.
 * Once a non-null user arrives, showAudioDetail fills in the avatar, name and date and wires the
 * voice icon to play the message identified by optId. Tapping the device row opens
 * DeviceDetailActivity for that user, and onStop stops any playback.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.adapter.MessageVoicePlayClickListener;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

public class RemoteAudioDetailActivity extends TopBannerActivity {
	
	private String friendId;
	private String time;
    
	/**
	 * Filled by the generated view injector, so these fields cannot be private.
	 */
	ImageView avatarView;
	TextView nameView;
	TextView durationView;
	TextView dateView;
	ImageView voiceView;
	RelativeLayout voiceLayout;
	
	CacheUserInfo userInfo;
	
	private String optId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_remote_audio_detail, R.string.title_message_person_detail);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		
		
		friendId = getIntent().getStringExtra("userId");
		optId = getIntent().getStringExtra("optId");
		time = getIntent().getStringExtra("time");
		
		setUpBackButton();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProgressPopup();
		// Runs on every resume, so the details refresh when the screen is shown again; a null
		// result hides the popup but leaves the views empty.
		SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, friendId, 1, new FileCache.UserInfoListener<CacheUserInfo>() {
			
			@Override
			public void onResponse(CacheUserInfo response) {
				hideProgressPopup();
				if (response != null) {
					userInfo = response;
					showAudioDetail();
				}
				
			}
		});
	}
	
	private void setUpBackButton() {
		showLeftButton();
		setLeftButtonImage(R.drawable.icon_back_arrow);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}
	
	final void showAudioDetail() {
		if (userInfo != null) {
			// Playback is keyed by the optId extra, not by the user.
			voiceView.setOnClickListener(new MessageVoicePlayClickListener(optId, voiceView, currentActivity));
			
			if (TextUtils.isEmpty(time)) {
				dateView.setText("");
			} else {
				// The time extra is formatted as year-month-day hour:minute; without it the date
				// stays blank.
				dateView.setText(Utils.getStringDate("yyyy-MM-dd HH:mm", time));
			}
			
			if (!TextUtils.isEmpty(userInfo.getCAvatar())) {
				// Asks for an 86 dp square version of the avatar, crops it to a circle, and shows
				// the default avatar while loading or on failure.
				Picasso.with(RemoteAudioDetailActivity.this)
				.load(HomeClient.getImageUrl() +Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
				.placeholder(R.drawable.default_avatar)
				.error(R.drawable.default_avatar)
				.transform(new CircleTransformation())
				.into(avatarView);
			} else {
				Picasso.with(RemoteAudioDetailActivity.this)
				.load(R.drawable.default_avatar)
				.into(avatarView);
			}
			
			nameView.setText(userInfo.getCName());
			durationView.setVisibility(View.GONE);
			// The device row becomes clickable only after userInfo is set, and the rlDevice case
			// of onClick reads its registration type.
			findViewById(R.id.rlDevice).setClickable(true);
			
		}
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlDevice:
			startActivity(new Intent(currentActivity, DeviceDetailActivity.class)
			.putExtra("friendId", friendId)
			.putExtra("regType", userInfo.getIRegType()));
			break;
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the shared voice playback when the screen is no longer visible.
		MessageVoicePlayClickListener.stopPlay();
	}

}
