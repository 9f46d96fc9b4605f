package com.rensara.sshome.sos;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.ALARM_INFO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 监视好友和群成员的SOS告警(类型 100_3): 登录后按基本刷新周期查询告警, 新的SOS告警发出 "emergency" 广播,
 * 由当前界面打开紧急求助界面.
 */
public class SOSService extends Service {

	private static final String ALARM_ACTION = "com.rensara.sshome.cache.AlarmRefresher.got_alarm_status";
	private static final String SOS_TYPE = "100_3";

	private final Handler handler = new Handler();
	private final Set<String> raised = new HashSet<String>();

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (SafeCloudApp.getMyLoginInfo() != null)
				SafeCloudApp.getmCache().refreshAlarmInfo(null);
			handler.postDelayed(this, SafeCloudApp.getBaseFlushTime() * 1000L);
		}
	};

	private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String json = intent.getStringExtra("alarm");
			if (TextUtils.isEmpty(json))
				return;
			List<ALARM_INFO> alarms = JSON.parseArray(json, ALARM_INFO.class);
			for (ALARM_INFO alarm : alarms) {
				if (alarm.getAlarmType() == null || !alarm.getAlarmType().contains(SOS_TYPE)
						|| alarm.getUserId() == null || !raised.add(alarm.getMessageId() + alarm.getUserId()))
					continue;
				Intent emergency = new Intent("emergency");
				emergency.putExtra("hxId", "hxid" + alarm.getUserId().toLowerCase());
				LocalBroadcastManager.getInstance(SOSService.this).sendBroadcast(emergency);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter(ALARM_ACTION));
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
		super.onDestroy();
	}
}
