package com.rensara.sshome;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 紧急求助：好友/群成员发出 SOS 告警（"emergency" 广播，hxId = "hxid" + 用户id 小写），
 * 响铃 EXIGENCY_ALARM 秒，可查看求助者
 */
public class EmergencyActivity extends TopBannerActivity {

	private Ringtone ringtone;
	private Handler handler = new Handler();
	private Runnable stopRing = new Runnable() {
		public void run() {
			if (ringtone != null)
				ringtone.stop();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_emergency, R.string.emergency_title);
		super.onCreate(savedInstanceState);
		String hxId = getIntent().getStringExtra("hxId");
		CacheUserInfo user = null;
		for (CacheUserInfo info : FileCache.getAllCacheUserInfoList()) {
			if (info.getId() != null && ("hxid" + info.getId().toLowerCase()).equals(hxId))
				user = info;
		}
		final CacheUserInfo sender = user;
		String name = sender == null ? "" : !TextUtils.isEmpty(sender.getFriendNickname()) ? sender.getFriendNickname() : sender.getCName();
		String info = sender != null && !TextUtils.isEmpty(sender.getAlarmInfo()) ? sender.getAlarmInfo() : "";
		((TextView) findViewById(R.id.tv_emergency)).setText(getString(R.string.emergency_content, name, info));
		findViewById(R.id.btn_view).setVisibility(sender != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sender.getIRegType() == 5)
					startActivity(new Intent(EmergencyActivity.this, AppDetailActivity.class).putExtra("friendId", sender.getId()));
				else
					startActivity(new Intent(EmergencyActivity.this, DeviceDetailActivity.class).putExtra("friendId", sender.getId())
							.putExtra("regType", sender.getIRegType()));
				finish();
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		String seconds = SafeCloudApp.getExigencyAlarm();
		if (ringtone != null && seconds.matches("\\d+") && Integer.parseInt(seconds) > 0) {
			ringtone.play();
			handler.postDelayed(stopRing, Integer.parseInt(seconds) * 1000L);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(stopRing);
		stopRing.run();
		super.onDestroy();
	}
}
