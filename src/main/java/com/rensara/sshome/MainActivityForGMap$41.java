/*
 * Handles a tap on one function button in the map's user menu. Like the info-window handler, it
 * first raises the usage count of any entry with the button's index, reorders the list and passes
 * it to SafeCloudApp. It then switches on the index to open a screen, send a request, or show a
 * two-button popup. Each popup's actions are small listener classes built with this object as
 * owner. Those listeners read mapActivity, userInfo and statusView back through their owner, so
 * these fields must be set before any popup appears.
 */
package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.Date;
import java.util.List;

class MainActivityForGMap$41 implements android.view.View.OnClickListener {
	MainActivityForGMap$41(MainActivityForGMap mapActivity,
			final List<FuncUseFreq> freqList, final FunctionButton button,
			final CacheUserInfo userInfo, boolean bSendVoice,
			boolean bPickVoice, final TextView status, final LatLng position) {
		this.mapActivity = mapActivity;
		this.freqList = freqList;
		this.button = button;
		this.userInfo = userInfo;
		// Both voice flags are fixed at construction and passed unchanged to every chat screen;
		// pickVoiceEnabled also gates remote listening.
		sendVoiceEnabled = bSendVoice;
		pickVoiceEnabled = bPickVoice;
		// The loss-prevention branch and its popup actions overwrite this label with the current
		// monitoring state.
		statusView = status;
		this.position = position;
	}

	final MainActivityForGMap mapActivity;
	final List<FuncUseFreq> freqList;
	final FunctionButton button;
	final CacheUserInfo userInfo;
	final boolean sendVoiceEnabled;
	final boolean pickVoiceEnabled;
	final TextView statusView;
	final LatLng position;

	@Override
	public void onClick(View v) {
		for (FuncUseFreq freq : freqList) {
			if (freq.getIndex() == button.getIndex()) {
				freq.setFreq(freq.getFreq() + 1);
			}
		}
		// This runs before the switch, so even an unknown index is counted and saved.
		Utils.orderFreq(freqList);
		SafeCloudApp.refreshFuncFreqs(userInfo, freqList);
		switch (button.getIndex()) {
		case 0:
			// 轨迹跟踪
			L.i("id===" + userInfo.getId());
			Intent intent0 = new Intent(mapActivity, TrackMapActivity.class);
			intent0.putExtra("id", userInfo.getId());
			intent0.putExtra("name", TextUtils.isEmpty(userInfo
					.getFriendNickname()) ? userInfo.getCName() : userInfo
					.getFriendNickname());
			intent0.putExtra("date",
					Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
			mapActivity.startActivity(intent0);
			break;

		case 1:
			// 智能围栏
			String viewType = "0";
			// Here "1" depends on Utils.isDeviceEditable accepting the id, not on a match with the
			// signed-in account.
			if (userInfo != null && Utils.isDeviceEditable(userInfo.getId())) {
				viewType = "1";
			}
			Intent intent1 = new Intent(mapActivity, SmartFenceListActivity.class);
			intent1.putExtra("id", userInfo.getId());
			intent1.putExtra("viewType", viewType);
			mapActivity.startActivity(intent1);
			break;

		case 2:
			// The locating-frequency screen gets the phone number as well as the id.
			Intent safeLocate = new Intent(mapActivity, ChooseLocatingFrequent.class);
			safeLocate.putExtra("id", userInfo.getId());
			safeLocate.putExtra("cTel", userInfo.getCTel());
			mapActivity.startActivity(safeLocate);
			break;

		case 3:
			// 定位状态
			mapActivity.showProgressPopup();
			mapActivity.executeRequest("device/findPositionStatus.action",
					new ApiParams().with("optId", userInfo.getId())
							.with("type", 1), 0,
					new MainActivityForGMap$41$1(this, mapActivity));
			break;

		case 4:
			// 语音聊天
			Intent intent = new Intent(mapActivity.currentActivity,
					EaseChatDeviceActivity.class);
			intent.putExtra("bSendVoice", sendVoiceEnabled);
			intent.putExtra("chatType", 1);
			intent.putExtra("userId", "hxid" + userInfo.getId().toLowerCase());
			intent.putExtra("bPickRemoteVoice", pickVoiceEnabled);
			intent.putExtra("id", userInfo.getId());
			mapActivity.startActivity(intent);
			break;

		case 5:
			// 失物防丢器
			if (SafeCloudApp.isLostMonitorByMd5(userInfo.getCMd5())) {
				statusView.setText(R.string.loss_prevention);
				mapActivity.showInfoTwoBtnPopup(
						mapActivity.getString(R.string.is_incharge_loss_prevention),
						null, new MainActivityForGMap$41$4(this),
						new MainActivityForGMap$41$5(this), true);
			} else {
				statusView.setText(R.string.no_open_loss_prevention);
				// BluetoothManager exists only from API 18, so older systems get a toast. A null
				// adapter or no LE feature also ends in a toast, and a disabled adapter launches
				// the system enable request. Only an enabled adapter reaches the confirm popup.
				if (Build.VERSION.SDK_INT >= 18) {
					final BluetoothManager bluetoothManager = (BluetoothManager) mapActivity
							.getSystemService(Context.BLUETOOTH_SERVICE);
					final BluetoothAdapter mBluetoothAdapter = bluetoothManager
							.getAdapter();
					if (mBluetoothAdapter == null
							|| !mapActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
						SafeCloudApp.toast(R.string.ble_not_supported);
					} else if (!mBluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						mapActivity.startActivityForResult(
								enableBtIntent, 0);
					} else {
						mapActivity.showInfoTwoBtnPopup(mapActivity.getString(R.string.is_request_loss_prevention), null,
								new MainActivityForGMap$41$2(this), new MainActivityForGMap$41$3(this), true);
					}
				} else {
					SafeCloudApp.toast(R.string.device_system_not_support);
				}
			}
			break;

		case 6:
			// 安全定位
			double lat, lon;
			// The live map location is preferred, and the last location saved in preferences is
			// the fallback.
			if (mapActivity.googleMap.getMyLocation() == null) {
				lat = PrefsUtils.getMyLastLocation().latitude;
				lon = PrefsUtils.getMyLastLocation().longitude;
			} else {
				lat = mapActivity.googleMap.getMyLocation().getLatitude();
				lon = mapActivity.googleMap.getMyLocation().getLongitude();
			}
			mapActivity.startNavigation(lat, lon, position.latitude, position.longitude);
			break;

		case 7:
			Intent intent7 = new Intent(mapActivity.currentActivity,
					EaseChatDeviceActivity.class);
			intent7.putExtra("bSendVoice", sendVoiceEnabled);
			intent7.putExtra("chatType", 1);
			intent7.putExtra("userId", "hxid" + userInfo.getId().toLowerCase());
			intent7.putExtra("bPickRemoteVoice", pickVoiceEnabled);
			intent7.putExtra("id", userInfo.getId());
			mapActivity.startActivity(intent7);
			break;

		case 8:
			// Slot 8 is the remote_listen function (SafeCloudApp.getFuncFreqs): remote listen, as FuncListActivity
			if (pickVoiceEnabled)
				mapActivity.sendListenCommand(userInfo);
			else
				SafeCloudApp.toast(R.string.listen_not_supported);
			break;

		case 9:
			// 电话
			if (!TextUtils.isEmpty(userInfo.getCTel())) {
				mapActivity.showInfoTwoBtnPopup(mapActivity.getString(R.string.cell_phone_number_tip), null,
						new MainActivityForGMap$41$8(this));
			}
			break;

		case 10:
			// 语音聊天
			Intent intent10 = new Intent(mapActivity.currentActivity, EaseChatDeviceActivity.class);
			intent10.putExtra("bSendVoice", sendVoiceEnabled);
			intent10.putExtra("chatType", 1);
			intent10.putExtra("userId", "hxid" + userInfo.getId().toLowerCase());
			intent10.putExtra("bPickRemoteVoice", pickVoiceEnabled);
			intent10.putExtra("id", userInfo.getId());
			mapActivity.startActivity(intent10);
			break;

		case 11:
			// SOS
			if (Build.VERSION.SDK_INT >= 18) {
				final BluetoothManager bluetoothManager = (BluetoothManager) mapActivity.getSystemService(Context.BLUETOOTH_SERVICE);
				final BluetoothAdapter mBluetoothAdapter = bluetoothManager .getAdapter();
				if (mBluetoothAdapter == null	|| !mapActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					SafeCloudApp.toast(R.string.ble_not_supported);
				} else if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					mapActivity.startActivity(enableBtIntent);
				} else {
					if (Utils.getDeviceByMD5(userInfo.getCMd5()) != null) {
						mapActivity.uploadClientPosition(userInfo);
					} else {
						mapActivity.showInfoPopup(
								mapActivity.getString(R.string.no_find_watch),
								null);
					}
				}
			} else {
				SafeCloudApp.toast(R.string.device_system_not_support);
			}
			break;

		case 12:
			// 静默时间
			Intent setSilenceTimeIntent = new Intent(mapActivity,
					SetSilenceTimeActivity.class)
					.putExtra("id", userInfo.getId()).putExtra("cTel",
							userInfo.getCTel());
			mapActivity.startActivity(setSilenceTimeIntent);
			break;

		case 13:
			// 生命体征
			mapActivity.showInfoTwoBtnPopup(
					mapActivity.getString(R.string.is_signs_popup), null,
					new MainActivityForGMap$41$9(this),
					new MainActivityForGMap$41$10(this), true);
			break;

		case 14:
			// 远程震动
			if (Utils.isDeviceEditable(userInfo.getId())) {
				Intent vibrateIntent = new Intent(mapActivity,
						RemoteVibrateActivity.class)
						.putExtra("id", userInfo.getId()).putExtra("cTel",
								userInfo.getCTel());
				mapActivity.startActivity(vibrateIntent);
			} else {
				mapActivity.showInfoTwoBtnPopup(
						mapActivity.getString(R.string.is_remote_vibration_popup),
						null, new MainActivityForGMap$41$11(this),
						new MainActivityForGMap$41$12(this), true);
			}
			break;

		case 15:
			// 闹钟
			Intent alarmIntent = new Intent(mapActivity,
					AlarmClockActivity.class)
					.putExtra("id", userInfo.getId()).putExtra("cTel",
							userInfo.getCTel());
			mapActivity.startActivity(alarmIntent);
			break;

		default:
			break;
		}
	}
}
