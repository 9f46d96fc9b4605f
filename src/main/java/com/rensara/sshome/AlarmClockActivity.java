/*
 * Lets the user view and edit a guardian's alarm clock, meaning its on/off state, mode, time and
 * weekdays, and saves it to the server. onCreate reads the guardian id and phone number from the
 * intent. setUpButtonsAndLoadAlarm then wires the banner buttons, and loadAlarm fetches the
 * current settings, fills the three rows and only afterwards attaches the toggle listener. Row
 * taps open pickers or the weekday screen and set changed, which turns the save text active.
 * saveAlarm posts the settings, and a state-2 reply may carry a command that is texted to the
 * guardian's phone before the screen closes.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.AlarmTime;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

public class AlarmClockActivity extends TopBannerActivity {

	@InjectView(R.id.rlAlarmMode)
	RelativeLayout rlAlarmMode;
	@InjectView(R.id.rlAlarmTime)
	RelativeLayout rlAlarmTime;
	@InjectView(R.id.rlFrequency)
	RelativeLayout rlFrequency;
	@InjectView(R.id.tvAlarmMode)
	TextView tvAlarmMode;
	@InjectView(R.id.tvAlarmTime)
	TextView tvAlarmTime;
	@InjectView(R.id.tvFrequency)
	TextView tvFrequency;
	@InjectView(R.id.tbAlarmClock)
	ToggleButton tbAlarmClock;

	/**
	 * <p>
	 * 保护者id
	 */
	String guardianId;
	/**
	 * <p>
	 * 保护者的电话号码
	 */
	String tel;
	/**
	 * <p>
	 * 是否有了改动，没改动的话，不能点击确定
	 */
	boolean changed;
	/**
	 * Last alarm parsed from the server; loadAlarm copies its values into state, mode, weeks and
	 * the rows.
	 */
	AlarmTime alarmTime;
	/**
	 * <p>
	 * 是否开启闹钟（1：开，2：关）
	 */
	int state = 2;
	/**
	 * <p>
	 * 闹钟模式
	 */
	int mode = 1;
	/**
	 * <p>闹钟日期
	 */
	String weeks = "";

	private void setUpButtonsAndLoadAlarm() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.save, R.color.text_inactive);
		setRightClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save is a no-op until changed is set. With the alarm on, any row still showing
				// the placeholder blocks saving; with it off, saving proceeds and saveAlarm leaves
				// out the unset fields.
				if (!changed) {
				} else {
					if (hasUnsetField() && state == 1) {
						showInfoPopup(getString(R.string.pleasesetallinfo), null);
					} else {
						String[] alarmModes = getResources().getStringArray(R.array.alarm_mode);
						for (int i = 0; i < alarmModes.length; i++) {
							// Mode is recovered from the displayed text as a 1-based position in
							// alarm_mode, e.g. matching the second entry gives mode 2; if no entry
							// matches, mode keeps its loaded value.
							if (alarmModes[i].equals(tvAlarmMode.getText().toString())) {
								mode = i + 1;
							}
						}
						saveAlarm();
					}

				}
			}
		});

		// Runs after the buttons are wired; the toggle listener is only attached once this request
		// answers.
		loadAlarm();
	}

	private void setAlarmViewsVisible(boolean clickable) {
		// INVISIBLE rather than GONE hides the rows while keeping their space in the layout.
		rlAlarmMode.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
		rlAlarmTime.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
		rlFrequency.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
	}

	/*
	 * 保存闹铃
	 */
	final void saveAlarm() {

		ApiParams params = new ApiParams();
		params.with("iState", state + "");
		params.with("cGuardianId", guardianId);
		// iState and the guardian id are always sent; the detail fields go out only when all three
		// rows are set, so switching the alarm off with unset rows saves just the state.
		if (hasUnsetField() == false) {
			params.with("iMode", mode + "");
			params.with("cWeek", weeks);
			params.with("cTime", tvAlarmTime.getText().toString());
		}
		showProgressPopup();
		executeRequest("clock/saveClock.action", params, 0, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				L.i(String.valueOf(response));
				hideProgressPopup();
				// Reply states: null means no response, 1 is a failure carrying a message, and 0
				// and 2 are success; any other state only hides the progress popup.
				if (response == null) {
					L.i("response == null");
					showInfoPopup(getString(R.string.ioerror), null);
				} else if (response.state == 1) {// 失败
					L.i("response.state == 1");
					showInfoPopup(response.message, null);
				} else if (response.state == 0 || response.state == 2) {// 成功
					// A state-2 reply with a non-empty result is parsed as a Command, whose cmd
					// text is sent by SMS to tel; the SMS and its toast are skipped when cmd or
					// tel is empty. A state-2 reply with no result falls through to the plain
					// success toast.
					if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
						Command command = JSONObject.parseObject(response.result, Command.class);
						if (!TextUtils.isEmpty(command.getCmd())) {
							String msg = command.getCmd();
							SmsManager smsManager = SmsManager.getDefault();
							if (!TextUtils.isEmpty(tel)) {
								smsManager.sendTextMessage(tel, null/* sc */, msg, null, null);
								SafeCloudApp.toast(getString(R.string.alarmtipesendcmdhasprompt));
							}

						}

					} else {
						SafeCloudApp.toast(R.string.success);
					}
					// Both success paths close the screen; failures leave it open for another try.
					finish();
				}
			}
		});
	}

	private void setClickListenersEnabled(boolean isChecked) {
		if (isChecked) {
			// Passing the activity itself routes row taps to onClick below; a null listener makes
			// the rows ignore taps while the alarm is off.
			rlFrequency.setOnClickListener(this);
			rlAlarmTime.setOnClickListener(this);
			rlAlarmMode.setOnClickListener(this);
		} else {
			rlFrequency.setOnClickListener(null);
			rlAlarmTime.setOnClickListener(null);
			rlAlarmMode.setOnClickListener(null);
		}
	}

	/**
	 * <p>
	 * 得到闹铃信息
	 */
	private void loadAlarm() {
		ApiParams params = new ApiParams();
		params.with("cGuardianId", guardianId);
		executeRequest("clock/findInfos.action", params, 0, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				L.i(String.valueOf(response));
				hideProgressPopup();
				if (response == null) {
					L.i("response == null");
					showInfoPopup(getString(R.string.ioerror), null);
				} else if (response.state == 1) {// 失败
					L.i("response.state == 1");
					showInfoPopup(response.message, null);
				} else if (response.state == 0 || response.state == 2) {// 成功
					// iMode is 1-based into alarm_mode, e.g. 2 shows the entry at index 1, and 0
					// falls back to the first entry. When iMode is 0, mode is set to 0 and is only
					// re-derived from the text at save time.
					alarmTime = JSONObject.parseObject(response.result, AlarmTime.class);
					if (alarmTime != null) {
						if (!TextUtils.isEmpty(alarmTime.getCTime())) {
							tvAlarmTime.setText(alarmTime.getCTime());
							tvAlarmTime.setTextColor(getResources().getColor(R.color.blue_2e89d6));
						}
						if (alarmTime.getIMode() != 0) {
							tvAlarmMode.setText(getResources().getStringArray(R.array.alarm_mode)[alarmTime.getIMode() - 1]);
						} else {
							tvAlarmMode.setText(getResources().getStringArray(R.array.alarm_mode)[0]);
						}
						// A null week string leaves both the frequency row and weeks untouched; a
						// string that decodes to nothing shows the placeholder.
						if (alarmTime.getCWeek() != null) {
							String day = Utils.getWeekdaysFromNum(AlarmClockActivity.this, alarmTime.getCWeek());
							if (TextUtils.isEmpty(day)) {
								tvFrequency.setText(R.string.pleaseset);
							} else {
								tvFrequency.setText(day);
							}
							weeks = alarmTime.getCWeek();

						}

						mode = alarmTime.getIMode();
						state = alarmTime.getIState();

						// Checked here, before the listener below is attached, so loading does not
						// count as a change.
						tbAlarmClock.setChecked(state == 1 ? true : false);

					}
				}
				// These steps run whatever the reply was, so the row listeners, the row visibility
				// and the toggle listener all follow the toggle's current state even after an
				// error.
				setClickListenersEnabled(tbAlarmClock.isChecked());
				setAlarmViewsVisible(tbAlarmClock.isChecked());
				tbAlarmClock.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// 1 means on and 2 means off, the same codes saveAlarm sends as iState.
						state = isChecked ? 1 : 2;
						changed = true;
						setRightText(R.string.save, R.color.text_save_changed);
						setClickListenersEnabled(isChecked);
						setAlarmViewsVisible(isChecked);
					}
				});

			}
		});

	}

	/**
	 * <p>
	 * 判断闹钟参数是否都有
	 * 
	 * @return true没有都设置；false已经都有了
	 */
	final boolean hasUnsetField() {
		// A row counts as unset while its displayed text equals the pleaseset string.
		if (tvAlarmMode.getText().toString().equals(getString(R.string.pleaseset)) || tvAlarmTime.getText().toString().equals(getString(R.string.pleaseset)) || tvFrequency.getText().toString().equals(getString(R.string.pleaseset))) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 88 is the request code used when the frequency row opens MonToSunActivity. The chosen
		// weekdays come back in the rWeeks extra and are shown decoded, or as the placeholder when
		// they decode to nothing.
		if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
			weeks = data.getStringExtra("rWeeks");
			String day = Utils.getWeekdaysFromNum(AlarmClockActivity.this, weeks);
			if (TextUtils.isEmpty(day)) {
				tvFrequency.setText(R.string.pleaseset);
			} else {
				tvFrequency.setText(day);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlAlarmTime:
			WheelSelector.getTime(AlarmClockActivity.this, new WheelSelector.WheelSelectListener() {
				@Override
				public void onConfirm(int which, String text) {
					tvAlarmTime.setText(text);
					tvAlarmTime.setTextColor(currentActivity.getResources().getColor(R.color.blue_2e89d6));
					changed = true;
					setRightText(R.string.save, R.color.text_save_changed);
				}
			});
			break;
		case R.id.rlFrequency:
			// For this row and the mode row, changed is set as soon as the picker opens, before
			// any value is confirmed; the time row sets it only on confirm.
			startActivityForResult(new Intent(AlarmClockActivity.this, MonToSunActivity.class).putExtra("weeks", weeks), 88);
			changed = true;
			setRightText(R.string.save, R.color.text_save_changed);
			break;
		case R.id.rlAlarmMode:
			WheelSelector.getText(AlarmClockActivity.this, new WheelSelector.WheelSelectListener() {
				@Override
				public void onConfirm(int which, String text) {
					tvAlarmMode.setText(text);
				}
			}, R.array.alarm_mode);
			changed = true;
			setRightText(R.string.save, R.color.text_save_changed);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and injected right after it, so the fields exist
		// before setUpButtonsAndLoadAlarm and its callbacks use them.
		setActivityView(R.layout.activity_alarmclock, R.string.alarmclock);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		// The guardian id keys both requests; cTel is the number command SMS messages go to.
		guardianId = getIntent().getStringExtra("id");
		tel = getIntent().getStringExtra("cTel");
		setUpButtonsAndLoadAlarm();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
