package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.AlarmTime;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.io.File;
import java.util.Date;

/**
 * 新增/修改一个语音闹钟（ClockListActivity 的一项）：名称、时间、星期、录音
 */
public class VoiceClockActivity extends TopBannerActivity {

	private AlarmTime alarmTime;
	private String guardianId;
	private String weeks = "";
	private EditText remarkEdit;
	private TimePicker timePicker;
	private TextView weeksText;
	private Button recordButton;
	private MediaRecorder recorder;
	private File voiceFile;
	private Handler handler = new Handler();

	private Runnable stopRecording = new Runnable() {
		public void run() {
			stopRecord();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_voice_clock, R.string.voice_clock_title);
		super.onCreate(savedInstanceState);
		guardianId = getIntent().getStringExtra("cGuardianId");
		String json = getIntent().getStringExtra("alarmTime");
		alarmTime = json != null ? JSON.parseObject(json, AlarmTime.class) : new AlarmTime();
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		weeksText = (TextView) findViewById(R.id.tv_weeks);
		recordButton = (Button) findViewById(R.id.btn_record);
		timePicker.setIs24HourView(true);
		if (json != null) {
			remarkEdit.setText(alarmTime.getCRemark());
			weeks = alarmTime.getCWeek() != null ? alarmTime.getCWeek() : "";
			weeksText.setText(Utils.getWeekdaysFromNum(this, weeks));
			if (alarmTime.getCTime() != null && alarmTime.getCTime().matches("\\d{1,2}:\\d{2}")) {
				String[] hm = alarmTime.getCTime().split(":");
				timePicker.setCurrentHour(Integer.parseInt(hm[0]));
				timePicker.setCurrentMinute(Integer.parseInt(hm[1]));
			}
		}
		weeksText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(VoiceClockActivity.this, MonToSunActivity.class).putExtra("weeks", weeks), 88);
			}
		});
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null)
					startRecord();
				else
					stopRecord();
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
				if (TextUtils.isEmpty(weeks)) {
					showInfoPopup(getString(R.string.voice_clock_need_time), null);
				} else if (voiceFile != null) {
					uploadVoice();
				} else {
					saveClock(alarmTime.getCUrl());
				}
			}
		});
	}

	private void startRecord() {
		try {
			voiceFile = new File(getCacheDir(), "clock.amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recordButton.setText(R.string.voice_clock_stop);
			handler.postDelayed(stopRecording, SafeCloudApp.getClockVoiceTimeOut() * 1000);
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			voiceFile = null;
			SafeCloudApp.toast(R.string.recoding_fail);
		}
	}

	private void stopRecord() {
		handler.removeCallbacks(stopRecording);
		if (recorder == null)
			return;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			voiceFile = null;
			SafeCloudApp.toast(R.string.recoding_fail);
		}
		recorder.release();
		recorder = null;
		recordButton.setText(R.string.voice_clock_record);
	}

	/** 录音先上传（qnUpload 取 token），得到的 key 存为 cUrl */
	private void uploadVoice() {
		stopRecord();
		final File file = voiceFile;
		if (file == null)
			return;
		showProgressPopup();
		uploadFile("qnUpload/getToken.action", new ApiParams(), new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if (response == null || response.state != 2) {
					hideProgressPopup();
					showInfoPopup(response != null ? response.message : getString(R.string.request_failed), null);
					return;
				}
				String name = Utils.getStringDate("yyyy-MM-dd-HH-mm-ss-", new Date()) + guardianId + ".amr";
				new UploadManager().put(file.getAbsolutePath(), name, response.result, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
						if (!info.isOK()) {
							hideProgressPopup();
							showInfoPopup(getString(R.string.request_failed), null);
						} else {
							saveClock(key);
						}
					}
				}, null);
			}
		});
	}

	private void saveClock(String url) {
		ApiParams params = new ApiParams();
		params.with("iState", 1);
		params.with("cGuardianId", guardianId);
		params.with("id", alarmTime.getId() != null ? alarmTime.getId() : "");
		params.with("iMode", alarmTime.getIMode() > 0 ? alarmTime.getIMode() : 1);
		params.with("cWeek", weeks);
		params.with("cTime", String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
		params.with("cUrl", url != null ? url : "");
		params.with("cRemark", remarkEdit.getText().toString());
		showProgressPopup();
		executeRequest("clock/saveClockV2.action", params, 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				SafeCloudApp.toast(R.string.app_ModifyStateYes);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 88 && resultCode == RESULT_OK) {
			weeks = data.getStringExtra("rWeeks");
			weeksText.setText(Utils.getWeekdaysFromNum(this, weeks));
		}
	}

	@Override
	protected void onDestroy() {
		stopRecord();
		super.onDestroy();
	}
}
