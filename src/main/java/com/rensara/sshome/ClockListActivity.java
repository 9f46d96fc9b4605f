/*
 * Shows a guardian's alarm clocks in a list and lets the user add, edit or change their state.
 * onCreate reads the guardian id, sets up the back and add buttons, and loads the clocks. Tapping
 * a row or the add button opens VoiceClockActivity with request code 0x58, and an OK result
 * reloads the list. The adapter gets the handler, whose messages call saveClock, which posts every
 * clock field and updates the matching entry in memory.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensara.sshome.adapter.ClockListAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.AlarmTime;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟设置
 * 
 */
public class ClockListActivity extends TopBannerActivity {

	@InjectView(R.id.listView)	// 闹钟集合
	ListView listView;

	String guardianId;
	List<AlarmTime> alarmTimes = new ArrayList();

	// 根据 设备id，查询闹钟
	private void loadClocks(){
		executeRequest("clock/findInfosV2.action", new ApiParams().with("cGuardianId", guardianId), 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				alarmTimes.clear();
				// The cleared list is replaced by a newly parsed one, so a fresh adapter is built
				// on it each time the clocks load.
				alarmTimes = JSONObject.parseArray(data, AlarmTime.class);

				ClockListAdapter clockListAdapter = new ClockListAdapter(ClockListActivity.this, alarmTimes, handler);
				listView.setAdapter(clockListAdapter);
				// Reaching the app's maximum, e.g. a fifth clock when the limit is 5, greys out
				// and disables the add button; below it, the button is white and clickable.
				if (alarmTimes.size() >= SafeCloudApp.getClockMaxNum()){
					setRightText(R.string.app_vocabulary, R.color.light_gray);
					setRightClickable(false);
				} else {
					setRightText(R.string.app_vocabulary, R.color.white);
					setRightClickable(true);
				}
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped clock goes to the editor serialized as JSON, together with
						// the guardian id.
						startActivityForResult(new Intent(ClockListActivity.this, VoiceClockActivity.class)
								.putExtra("alarmTime", JSON.toJSONString(alarmTimes.get(position)))
								.putExtra("cGuardianId", guardianId), 0x00000058);
					}
				});
			}
		});
	}

	// 修改闹钟状态
	private void saveClock(final AlarmTime alarmTime, final int iState){
		// Resends all of the clock's fields with only iState changed.
		ApiParams params = new ApiParams();
		params.with("iState", iState);
		params.with("cGuardianId", guardianId);
		params.with("id", alarmTime.getId());
		params.with("iMode", alarmTime.getIMode());
		params.with("cWeek", alarmTime.getCWeek());
		params.with("cTime", alarmTime.getCTime());
		params.with("cUrl", alarmTime.getCUrl());
		params.with("cRemark", alarmTime.getCRemark());
		showProgressPopup();
		executeRequest("clock/saveClockV2.action", params, 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				hideProgressPopup();
				SafeCloudApp.toast(R.string.app_ModifyStateYes);
				// Only entries whose id equals the saved clock's id take the new state, and only
				// after the server call succeeds.
				for (AlarmTime alarm : alarmTimes) {
					if (alarm.getId().equals(alarmTime.getId())) {
						alarm.setIState(iState);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 0x58 triggers a reload; cancelled edits leave the
		// list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				case 0x00000058:
					loadClocks();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setActivityView(R.layout.activity_alarm_list, R.string.app_update_module_alarm_txt);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		guardianId = getIntent().getStringExtra("id");
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText(R.string.app_vocabulary);
		showRightText();
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ClockListActivity.this, VoiceClockActivity.class).putExtra("cGuardianId", guardianId), 0x00000058);
			}
		});
		loadClocks();
	}

	/**
	 * Receives state changes from the adapter: what 1 saves iState 1 and what 2 saves iState 2,
	 * with msg.obj as the AlarmTime; other codes are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0x00000001:
					saveClock((AlarmTime)msg.obj, 1);
					break;
				case 0x00000002:
					saveClock((AlarmTime)msg.obj, 2);
					break;
			}
		};
	};

}
