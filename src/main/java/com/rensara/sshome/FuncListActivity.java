/*
 * Shows one group of device functions as a list and runs the chosen function for the device named
 * by the id extra. onCreate loads the cached device info and builds FunctionButton rows from the
 * func_type extra and the mFuncBtnEnable flags. It also starts the fall-alarm and location refresh
 * requests. onItemClick dispatches on a button's function index: it opens other screens, sends
 * commands through executeRequest with the numbered listener classes, or asks for confirmation
 * with showInfoTwoBtnPopup, whose listeners call back into sendVibrate, listenDevice,
 * shutdownDevice and the loss-alert code. Click counts kept in useFreqs are sorted and saved in
 * onPause.
 */
package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.android.volley.Request;
import com.rensara.sshome.adapter.FuncListAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.FuncInfos;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FuncListActivity extends TopBannerActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Injected by FuncListActivity$$ViewInjector during ButterKnife.inject; package-private so the
	 * injector and the listener classes can reach them.
	 */
	ListView lvFuncs;
	RelativeLayout rlUpdateOwner;
	RelativeLayout rlDropAlarm;
	ToggleButton tbDropAlarm;
	RelativeLayout rlStepStatics;

	/**
	 * Indexed by function index, not list position; every index in the selected FuncInfos group
	 * must be within its length.
	 */
	private boolean[] funcEnabled;
	/**
	 * FunctionButton rows shown by funcAdapter; the listener classes relabel the index-5 row in
	 * place and then notify the adapter.
	 */
	List funcButtons;
	/**
	 * Per-function click counts; onItemClick increments them, and onPause sorts and saves them.
	 */
	private List<FuncUseFreq> useFreqs;
	/**
	 * Cached device info from FileCache for deviceId; onLocationBroadcast updates its position
	 * fields in memory.
	 */
	CacheUserInfo userInfo;
	String deviceId;
	FuncListAdapter funcAdapter;

	/**
	 * Fetches the step count for the sports group; FuncListActivity$3 writes it into the step row.
	 */
	private void loadSteps() {
		executeRequest("device/findSteps.action",
				new ApiParams().with("optId", userInfo.getId()),
				Request.Method.GET, new FuncListActivity$3(this, this));
	}

	/**
	 * Only its route-success callback acts, opening navigation after planDriveRoute; it is
	 * attached in onCreate and detached in onDestroy.
	 */
	private AMapNaviListener naviListener = new FuncListActivity$22(this);

	/**
	 * Asks AMapNavi for a driving route with exactly one start point, one end point and no
	 * waypoints; the result arrives later on naviListener, not as a return value.
	 */
	private void planDriveRoute(double slat, double slon, double dlat,
			double dlon) {
		// 起点终点坐标点
		NaviLatLng mSNaviLatLng = new NaviLatLng(slat, slon);
		NaviLatLng mENaviLatLng = new NaviLatLng(dlat, dlon);
		List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
		List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
		mStartPoints.add(mSNaviLatLng);
		mEndPoints.add(mENaviLatLng);
		AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints,
				null, AMapNavi.DrivingDefault);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title are passed to TopBannerActivity before super.onCreate; inject must come
		// after both, because it finds the views by id.
		setActivityView(R.layout.activity_function_list, R.string.owner_center);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
		deviceId = getIntent().getStringExtra("id");
		// Most code below and in onItemClick calls methods on userInfo without a null check, so a
		// cached entry for this id is expected.
		userInfo = FileCache.getCacheUserInfo(deviceId);
		rlUpdateOwner.setOnClickListener(new FuncListActivity$1(this));
		// Runs for every group; the reply sets tbDropAlarm even when its row stays hidden.
		loadFallDownStatus(deviceId);
		// Each group branch below indexes this array, so the extra must be present whenever
		// func_type is 0 to 6.
		funcEnabled = getIntent().getBooleanArrayExtra("mFuncBtnEnable");
		useFreqs = SafeCloudApp
				.getFuncFreqs(userInfo);
		funcButtons = new ArrayList();
		// func_type selects one FuncInfos group and its title. A missing or unknown value, which
		// defaults to -1, builds no buttons and keeps the title passed to setActivityView.
		switch (getIntent().getIntExtra("func_type", -1)) {
		case 0:
			setTitle(R.string.title_activity_remote_control);
			// Each group keeps its FuncInfos order but drops disabled indices. For example, a
			// three-index group with only the middle index enabled yields one row.
			for (int i = 0; i < FuncInfos.groupOne.length; i++) {
				if (funcEnabled[FuncInfos.groupOne[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupOne[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		case 1:
			setTitle(R.string.title_activity_function);
			for (int i = 0; i < FuncInfos.groupTwo.length; i++) {
				if (funcEnabled[FuncInfos.groupTwo[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupTwo[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		case 2:
			setTitle(R.string.title_activity_security);
			for (int i = 0; i < FuncInfos.groupThree.length; i++) {
				if (funcEnabled[FuncInfos.groupThree[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupThree[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					// The loss-alert label is chosen from the current monitor state and written
					// into the static FuncInfos.stringResIds, so every later reader of that array
					// sees the same choice.
					if (button.getIndex() == 5) {
						if (SafeCloudApp.isLostMonitorByMd5(userInfo
								.getCMd5())) {
							FuncInfos.stringResIds[5] = R.string.remove_alertforlost;
						} else {
							FuncInfos.stringResIds[5] = R.string.alert_forlost;
						}
					}
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		case 3:
			setTitle(R.string.title_actionbar_more_settings);
			for (int i = 0; i < FuncInfos.groupFour.length; i++) {
				if (funcEnabled[FuncInfos.groupFour[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupFour[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		case 4:
			setTitle(R.string.sports);
			for (int i = 0; i < FuncInfos.groupFive.length; i++) {
				if (funcEnabled[FuncInfos.groupFive[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupFive[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			// The sports group also shows the step row and fetches its count.
			rlStepStatics.setVisibility(View.VISIBLE);
			loadSteps();
			break;
		case 5:
			setTitle(R.string.caution);
			for (int i = 0; i < FuncInfos.groupSix.length; i++) {
				if (funcEnabled[FuncInfos.groupSix[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupSix[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		case 6:
			setTitle(R.string.owner_center);
			// The fall-alarm row appears only for registration type 1; the owner-update row always
			// appears in this group.
			if (userInfo.getIRegType() == 1) {
				rlDropAlarm.setVisibility(View.VISIBLE);
			}
			rlUpdateOwner.setVisibility(View.VISIBLE);
			for (int i = 0; i < FuncInfos.groupSeven.length; i++) {
				if (funcEnabled[FuncInfos.groupSeven[i]]) {
					FunctionButton button = new FunctionButton();
					button.setIndex(FuncInfos.groupSeven[i]);
					button.setResId(FuncInfos.drawableResIds[button.getIndex()]);
					button.setText(FuncInfos.stringResIds[button.getIndex()]);
					funcButtons.add(button);
				}
			}
			break;
		}
		if (getIntent().getIntExtra("func_type", -1) == 6) {
			funcAdapter = new FuncListAdapter(this, funcButtons);
		} else {
			funcAdapter = new FuncListAdapter(this, funcButtons);
		}
		lvFuncs.setAdapter(funcAdapter);
		lvFuncs.setOnItemClickListener(this);
		showLeftButton();
		setLeftButtonImage(R.drawable.go_back_icon);
		setLeftClick(new FuncListActivity$2(this));
		List<String> list = new ArrayList<String>();
		list.add(deviceId);
		// Refreshes the location status of this one device only.
		new LocationRefresher().refreshLocationStatus(this, list);
	}

	@Override
	protected void onLocationBroadcast(List items) {
		super.onLocationBroadcast(items);
		// Only the first broadcast item is read. It is applied only when it matches this device's
		// id and has a receive time; otherwise nothing changes.
		if (this.userInfo != null && items.size() > 0) {
			ActiveTrackItem item = (ActiveTrackItem) items.get(0);
			if (item.getId().equals(this.userInfo.getId())
					&& !TextUtils.isEmpty(item.getDRcvTime())) {
				this.userInfo.setILon(item.getILon());
				this.userInfo.setILat(item.getILat());
				this.userInfo.setIBattery(item.getIBattery());
				// The road text and the new coordinates, latitude first, pass through
				// Utils.getLocation before the result is stored.
				this.userInfo.setCRoad(Utils.getLocation(item.getCRoad(),
						new LatLng(item.getILat(), item.getILon())));
				this.userInfo.setDRcvTime(item.getDRcvTime());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before the shared AMapNavi instance is destroyed, so no callback
		// reaches this finished activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
		AMapNavi.getInstance(this).destroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter().getItem(position) != null) {
			FunctionButton button = (FunctionButton) parent.getAdapter()
					.getItem(position);
			// Every usage entry with the clicked index is incremented, so duplicate entries all
			// count; onPause persists the totals.
			for (FuncUseFreq freq : useFreqs) {
				if (freq.getIndex() == button.getIndex()) {
					freq.setFreq(freq.getFreq() + 1);
				}
			}
			// Dispatch uses the button's function index, not its list position, so the same case
			// runs in whichever group shows the button; indices outside 0 to 17 do nothing.
			switch (button.getIndex()) {
			case 0:
				L.i("id===" + deviceId);
				Intent it = new Intent(this, TrackMapActivity.class);
				it.putExtra("id", deviceId);
				// An empty friend nickname falls back to the device name.
				it.putExtra(
						"name",
						TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo
								.getCName() : userInfo.getFriendNickname());
				// The current time is sent as the date extra in yyyy-MM-dd HH:mm:ss form.
				it.putExtra("date",
						Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
				startActivity(it);
				break;
			case 1:
				// Fences open with viewType "0" unless userInfo is present and
				// Utils.isDeviceEditable accepts the id, which gives "1".
				String type = "0";
				if (userInfo != null
						&& Utils.isDeviceEditable(userInfo.getId())) {
					type = "1";
				}
				Intent _it = new Intent(this, SmartFenceListActivity.class);
				_it.putExtra("id", deviceId);
				_it.putExtra("viewType", type);
				startActivity(_it);
				break;
			case 2:
				Intent i = new Intent(this, ChooseLocatingFrequent.class);
				i.putExtra("id", deviceId);
				i.putExtra("cTel", userInfo.getCTel());
				startActivity(i);
				break;
			case 3:
				// Function 3 chains three steps: this position-status fetch, a wheel built in
				// selectPosition, and an SMS-code request whose reply may send an SMS and record
				// the interval.
				showProgressPopup();
				executeRequest("device/findPositionStatus.action",
						new ApiParams().with("optId", deviceId).with("type", 1),
						Request.Method.GET,
						new FuncListActivity$4(this, this));
				break;
			case 4:
				Intent chatIntent = new Intent(currentActivity,
						EaseChatDeviceActivity.class);
				chatIntent
						.putExtra(
								"bSendVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_chat,
												userInfo));
				chatIntent.putExtra("chatType", 1);
				// The chat user id is hxid plus the lower-cased device id; for example, id AB12
				// gives hxidab12. Cases 7 and 10 build the same intent.
				chatIntent.putExtra("userId", "hxid"
						+ userInfo.getId().toLowerCase());
				chatIntent
						.putExtra(
								"bPickRemoteVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_voice,
												userInfo));
				chatIntent.putExtra("id",
						userInfo.getId());
				startActivity(chatIntent);
				break;
			case 5:
				// When not yet monitored, the code sets the label, then checks for API 18 or later
				// and for Bluetooth LE support before asking for confirmation. When already
				// monitored, it sets the remove label and asks whether to stop.
				if (!SafeCloudApp.isLostMonitorByMd5(userInfo.getCMd5())) {
					for (FunctionButton btn : (List<FunctionButton>) funcButtons) {
						if (btn.getIndex() == 5) {
							btn.setText(R.string.alert_forlost);
							funcAdapter.notifyDataSetChanged();
						}
					}

					if (Build.VERSION.SDK_INT < 18) {
						SafeCloudApp.toast(R.string.android_version_too_low);
					} else {
						BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
						BluetoothAdapter mBluetoothAdapter = manager
								.getAdapter();
						if (mBluetoothAdapter == null
								|| !getPackageManager().hasSystemFeature(
										PackageManager.FEATURE_BLUETOOTH_LE)) {
							SafeCloudApp.toast(R.string.bluetooth_not_supported);
						} else {
							// If Bluetooth is off, the system enable screen opens and no
							// confirmation dialog is shown this time.
							if (!mBluetoothAdapter.isEnabled()) {
								Intent enableBtIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivity(enableBtIntent);
							} else {
								showInfoTwoBtnPopup(
										getString(R.string.confirm_alert_forlost),
										null, new FuncListActivity$5(this),
										new FuncListActivity$6(this), true);
							}
						}
					}
				} else {
					for (FunctionButton btn : (List<FunctionButton>) funcButtons) {
						if (btn.getIndex() == 5) {
							btn.setText(R.string.remove_alertforlost);
							funcAdapter.notifyDataSetChanged();
						}
					}
					// FuncListActivity$7 only hides the dialog; FuncListActivity$8 removes the
					// monitor and resets the label.
					showInfoTwoBtnPopup(
							getString(R.string.confirm_out_of_alert_forlost),
							null, new FuncListActivity$7(this),
							new FuncListActivity$8(this), true);
				}
				break;
			case 6: {
				// The route starts at the phone's last stored location (GCJ-02) and ends at the
				// device's cached position, converted from WGS84 as the other callers do.
				if (PrefsUtils.getMyLastLocation() == null) {
					showInfoPopup(getString(R.string.cannot_get_location), null);
					break;
				}
				double lat = PrefsUtils.getMyLastLocation().latitude;
				double lon = PrefsUtils.getMyLastLocation().longitude;
				LatLng toLatLng = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(),
						userInfo.getILon()));
				planDriveRoute(lat, lon, toLatLng.latitude, toLatLng.longitude);
			}
				break;
			case 7:
				Intent chatIntent1 = new Intent(currentActivity,
						EaseChatDeviceActivity.class);
				chatIntent1
						.putExtra(
								"bSendVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_chat,
												userInfo));
				chatIntent1.putExtra("chatType", 1);
				chatIntent1.putExtra("userId", "hxid"
						+ userInfo.getId().toLowerCase());
				chatIntent1
						.putExtra(
								"bPickRemoteVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_voice,
												userInfo));
				chatIntent1
						.putExtra("id", userInfo.getId());
				startActivity(chatIntent1);
				break;
			case 8:
				// Listening needs confirmation; FuncListActivity$10 hides the dialog and calls
				// listenDevice.
				showInfoTwoBtnPopup(getString(R.string.confirm_roland),
						null, new FuncListActivity$9(this),
						new FuncListActivity$10(this), true);
				break;
			case 9:
				// The call dialog is offered only when the device has a stored number; otherwise
				// the toast cannot_get_watch_telno is shown.
				if (!TextUtils
						.isEmpty(userInfo.getCTel())) {
					showInfoTwoBtnPopup(
							getString(R.string.call_device_tips),
							null,
							new FuncListActivity$11(this));
				} else {
					SafeCloudApp.toast(R.string.cannot_get_watch_telno);
				}
				break;
			case 10:
				Intent chatIntent2 = new Intent(currentActivity,
						EaseChatDeviceActivity.class);
				chatIntent2
						.putExtra(
								"bSendVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_chat,
												userInfo));
				chatIntent2.putExtra("chatType", 1);
				chatIntent2.putExtra("userId", "hxid"
						+ userInfo.getId().toLowerCase());
				chatIntent2
						.putExtra(
								"bPickRemoteVoice",
								SafeCloudApp
										.checkDevFuncAvailabilityOf(
												SafeCloudApp.DeviceFunc.remote_voice,
												userInfo));
				chatIntent2
						.putExtra("id", userInfo.getId());
				startActivity(chatIntent2);
				break;
			case 11:
				// Runs the same platform and Bluetooth checks as case 5; the upload also requires
				// a BLE device matching this device's CMd5.
				if (Build.VERSION.SDK_INT < 18) {
					SafeCloudApp.toast(R.string.android_version_too_low);
				} else {
					BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
					BluetoothAdapter mBluetoothAdapter = manager.getAdapter();
					if (mBluetoothAdapter == null
							|| !getPackageManager().hasSystemFeature(
									PackageManager.FEATURE_BLUETOOTH_LE)) {
						SafeCloudApp.toast(R.string.bluetooth_not_supported);
					} else {
						if (!mBluetoothAdapter.isEnabled()) {
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivity(enableBtIntent);
						} else {
							if (Utils.getDeviceByMD5(userInfo.getCMd5()) != null) {
								uploadMyLocation();
							} else {
								showInfoPopup(
										getString(R.string.cannot_use_alertforlost),
										null);
							}
						}
					}
				}
				break;
			case 12:
				startActivity(new Intent(this, SetSilenceTimeActivity.class)
						.putExtra("id", deviceId).putExtra("cTel",
								userInfo.getCTel()));
				break;
			case 13:
				// Shutdown is confirmed first; FuncListActivity$13 then calls shutdownDevice.
				showInfoTwoBtnPopup(getString(R.string.confirm_shutdown),
						null, new FuncListActivity$12(this),
						new FuncListActivity$13(this), true);
				break;
			case 14:
				// FuncListActivity$15, passed after FuncListActivity$14, calls sendVibrate.
				showInfoTwoBtnPopup(
						getString(R.string.clear_third_part_login_info), null,
						new FuncListActivity$14(this),
						new FuncListActivity$15(this), true);
				break;
			case 15:
				// Without the voice_alarm capability, the plain alarm screen opens with the phone
				// number; with it, the clock list opens.
				if (!SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.voice_alarm,
						userInfo)) {
					startActivity(new Intent(this, AlarmClockActivity.class)
							.putExtra("id", deviceId).putExtra("cTel",
									userInfo.getCTel()));
				} else {
					startActivity(new Intent(this, ClockListActivity.class)
							.putExtra("id", deviceId));
				}
				break;
			case 16:
				// These two screens receive userInfo's id rather than the deviceId extra.
				startActivity(new Intent(currentActivity, LoveTelsActivity.class)
				.putExtra("id", userInfo.getId())
				.putExtra("cTel", userInfo.getCTel()));
				break;
			case 17:
				startActivity(new Intent(currentActivity, DeviceWhiteListActivity.class)
				.putExtra("id", userInfo.getId())
				.putExtra("cTel", userInfo.getCTel()));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * option false is passed through to BackeyResponseListener's constructor; FuncListActivity$16
	 * applies the result to the toggle.
	 */
	private void loadFallDownStatus(String id) {
		executeRequest("device/findFallDownStatus.action",
				new ApiParams().with("optId", id), Request.Method.GET,
				new FuncListActivity$16(this, this, false));
	}

	/**
	 * Sends the phone's last stored location for this device, converted back to WGS84 first.
	 * Without a stored location, only an error popup appears and no request is made.
	 */
	private void uploadMyLocation() {
		if (PrefsUtils.getMyLastLocation() != null) {
			showProgressPopup();
			LatLng wgs84LatLng = Utils.gcj02ToWgs84(PrefsUtils
					.getMyLastLocation());
			executeRequest(
					"track/uploadClientPositioning.action",
					new ApiParams().with("lon", wgs84LatLng.longitude)
							.with("lat", wgs84LatLng.latitude).with("sos", 3)
							.with("optId", deviceId), Request.Method.GET,
					new FuncListActivity$18(this));
		} else {
			showInfoPopup(getString(R.string.cannot_get_location), null);
		}
	}

	/**
	 * Package-private so dialog listeners can call it; it shows a progress popup that
	 * FuncListActivity$19 hides when the reply arrives.
	 */
	final void sendVibrate() {
		showProgressPopup();
		executeRequest("cmds/vibrate.action",
				new ApiParams().with("cGuardianId", deviceId),
				Request.Method.GET, new FuncListActivity$19(this));
	}

	// Lets the listener classes open the private position selector.
	static void showPositionSelector(FuncListActivity activity, List list) {
		activity.selectPosition(list);
	}

	/**
	 * values[i] is the name of positions[i], so the wheel index handed to FuncListActivity$17
	 * selects the matching PositionStatus.
	 */
	private void selectPosition(final List<PositionStatus> positions) {
		String[] values = new String[positions.size()];
		for (int i = 0; i < positions.size(); i++) {
			values[i] = positions.get(i).getName();
		}
		WheelSelector.getText(FuncListActivity.this,
				new FuncListActivity$17(this, positions),
				values, getString(R.string.select_timeheader), 1);
	}

	/**
	 * Sends the listen command for deviceId; FuncListActivity$20 hides the progress popup and
	 * handles the reply, including any SMS command it carries.
	 */
	final void listenDevice() {
		showProgressPopup();
		executeRequest("cmds/listen.action",
				new ApiParams().with("cGuardianId", deviceId),
				Request.Method.GET, new FuncListActivity$20(this));
	}

	/**
	 * Sends the shutdown command for deviceId; FuncListActivity$21 handles the reply in the same
	 * way.
	 */
	final void shutdownDevice() {
		showProgressPopup();
		executeRequest("cmds/shutdown.action",
				new ApiParams().with("cGuardianId", deviceId),
				Request.Method.GET, new FuncListActivity$21(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Counts are sorted and saved on every pause, so clicks made before the user leaves this
		// screen are kept.
		Utils.orderFreq(useFreqs);
		SafeCloudApp.refreshFuncFreqs(userInfo,
				useFreqs);
	}
}
