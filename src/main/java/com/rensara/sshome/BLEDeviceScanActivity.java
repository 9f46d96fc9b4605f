/*
 * Lists Bluetooth devices found by BLEDeviceScanService in two lists, my devices and other
 * devices. onCreate injects the views, builds the adapters, registers DeviceScanReceiver for the
 * start and stop actions, shows the progress popup and starts the service. On the stop broadcast,
 * refreshDeviceLists rebuilds both lists from SafeCloudApp's last device list. onStart asks once
 * to enable Bluetooth; pendingRequestEnableBt records that request and is kept across recreation.
 */
package com.rensara.sshome;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.rensara.sshome.adapter.BluetoothMyDeviceAdapter;
import com.rensara.sshome.adapter.BluetoothOtherDeviceAdapter;
import com.rensara.sshome.bluetooth.BLEDeviceScanService;
import com.rensara.sshome.model.BLEDeviceInfo;
import com.rensara.sshome.model.BTDeviceSearchResult;
import com.rensara.sshome.ui.MyListView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BLEDeviceScanActivity extends TopBannerActivity {

	/**
	 * These are the actions the receiver is registered for: the stop action triggers a list
	 * refresh, and the start action shows the progress popup.
	 */
	public static String scanStopAction = "com.rensara.sshome.SCAN_STOP";
	public static String scanStartAction = "com.rensara.sshome.SCAN_START";

	MyListView lvMyDevice;

	MyListView lvOtherDevice;

	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * This list is package-private because the item click handler indexes it by row position.
	 * refreshDeviceLists clears and refills it.
	 */
	List myDeviceResults = new ArrayList();

	private BluetoothMyDeviceAdapter myDeviceAdapter;

	private List otherDeviceResults = new ArrayList();

	private BluetoothOtherDeviceAdapter otherDeviceAdapter;

	private boolean scanInProgress = false;
	private boolean scanRequested = false;

	/**
	 * This flag is true while the enable-Bluetooth dialog is pending, so onStart does not open it
	 * again. onActivityResult clears it, and it is saved in the instance state.
	 */
	private boolean pendingRequestEnableBt = false;

	/**
	 * The receiver is created with the activity, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BLEDeviceScanActivity$DeviceScanReceiver deviceScanReceiver = new BLEDeviceScanActivity$DeviceScanReceiver(this);
	private String bluetoothAdminPermission = "android.permission.BLUETOOTH_ADMIN";
	private String packageName = "com.rensara.sshome";

	/**
	 * Creates both adapters; refreshDeviceLists notifies them, so this must run before any scan-stop
	 * broadcast can arrive.
	 */
	private void initDeviceLists() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btncallbak);
		setLeftClick(new BLEDeviceScanActivity$1(this));

		L.i("ffei",
				"size===" + SafeCloudApp.getLastDeviceList().size());
		myDeviceAdapter = new BluetoothMyDeviceAdapter(this, myDeviceResults);
		lvMyDevice.setAdapter(myDeviceAdapter);

		otherDeviceAdapter = new BluetoothOtherDeviceAdapter(this, otherDeviceResults);
		lvOtherDevice.setAdapter(otherDeviceAdapter);

		// No item click handler is set on the other-device list here, so tapping those rows does
		// nothing.
		lvMyDevice.setOnItemClickListener(new BLEDeviceScanActivity$2(this));
	}

	// Splits the last scanned devices into "my devices" (name carries a known user's md5) and other devices
	void refreshDeviceLists() {
		// The lock on BLEDeviceScanService.class is held while the shared device list is read. Any
		// code that synchronizes on the same class cannot change the list during this loop.
		synchronized (BLEDeviceScanService.class) {
			this.myDeviceResults.clear();
			this.otherDeviceResults.clear();
			Iterator it = SafeCloudApp.getLastDeviceList().iterator();
			while (it.hasNext()) {
				BLEDeviceInfo deviceInfo = (BLEDeviceInfo) it.next();
				BTDeviceSearchResult result = new BTDeviceSearchResult();
				// A device with a null name is added to neither list.
				if (deviceInfo.getDevice().getName() != null) {
					if (SafeCloudApp.isLostMonitor(deviceInfo.getDevice().getAddress())) {
						result.setIsMonitorLost(true);
					} else {
						result.setIsMonitorLost(false);
					}

					// The user lookup uses the name with its first character dropped, because the
					// offset is the length of ":"; for the name ":abc" the key is "abc". On a
					// match the lookup runs a second time.
					if ((deviceInfo.getDevice().getName().contains(":")) &&
							(Utils.getUserInfoByMd5(deviceInfo.getDevice().getName().substring(":".length())) != null)) {
						result.setDevice(deviceInfo.getDevice());
						result.setUserInfo(Utils.getUserInfoByMd5(deviceInfo.getDevice().getName().substring(":".length())));
						myDeviceResults.add(result);

					} else {
						result.setDevice(deviceInfo.getDevice());

						otherDeviceResults.add(result);

					}

				}
			}
			// The adapters are notified only after both lists are rebuilt. They must already
			// exist, so this depends on initDeviceLists having run.
			this.myDeviceAdapter.notifyDataSetChanged();
			this.otherDeviceAdapter.notifyDataSetChanged();
			return;
		}
	}

	@Override
	public void addDevice(String name, boolean changeActivity) {
		// addMode is set to confirmInfo before the base addDevice runs, so the base call sees that
		// mode.
		this.addMode = "confirmInfo";
		super.addDevice(name, changeActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 2 is the enable-Bluetooth request started in onStart. Clearing the flag
		// lets a later onStart ask again.
		if (requestCode == 2) {
			this.pendingRequestEnableBt = false;
			// A result code of 0 finishes the screen without calling the base handler. Any other
			// result shows the progress popup and then reaches super.
			if (resultCode == 0) {
				finish();
				return;
			} else {
				showProgressPopup();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The top lost icon opens LostAudioActivity; every other id is left to the base class.
		switch (view.getId()) {
			case R.id.iv_topLost:
				startActivity(new Intent(currentActivity, LostAudioActivity.class));
				break;
		}
	}

	@Override
	@TargetApi(18)
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.multilist, R.string.main_menu_bluetooth);
		super.onCreate(savedInstanceState);
		// Must come before initDeviceLists, which sets adapters on the injected list views.
		ButterKnife.inject(this);

		// The pending flag is restored so a recreated activity does not repeat an enable request
		// that is still on screen.
		if (savedInstanceState != null) {
			this.pendingRequestEnableBt = savedInstanceState.getBoolean("PENDING_REQUEST_ENABLE_BT");
		}

		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);

		initDeviceLists();

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(scanStopAction);
		filter1.addAction(scanStartAction);
		// Registered after initDeviceLists and before the service starts, so no start or stop broadcast
		// is missed and refreshDeviceLists finds its adapters set.
		registerReceiver(this.deviceScanReceiver, filter1);
		// The popup is shown before the service starts, and the stop broadcast hides it.
		showProgressPopup();
		// BLEDeviceScanService reads the extras stateOn 1 and scanPeriod 5.
		startService(new Intent(this, BLEDeviceScanService.class).putExtra("stateOn", 1).putExtra("scanPeriod", 5));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.deviceScanReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	@TargetApi(18)
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		L.i("++onSaveInstanceState");
		super.onSaveInstanceState(bundle);
		// This is saved under the same key that onCreate reads back.
		bundle.putBoolean("PENDING_REQUEST_ENABLE_BT", this.pendingRequestEnableBt);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This check runs on every start. The pending flag stops a second dialog while the first
		// is still shown, and the answer arrives in onActivityResult with code 2.
		if ((!this.bluetoothAdapter.isEnabled()) && (!this.pendingRequestEnableBt)) {
			this.pendingRequestEnableBt = true;
			startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 2);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
