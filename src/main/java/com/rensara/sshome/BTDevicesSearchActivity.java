/*
 * Lists nearby Bluetooth devices found by classic discovery, split into the user's own devices and
 * others. onCreate registers the discovery receiver and builds the adapters through goToLogin.
 * Each onResume restarts discovery and each onPause cancels it, so every return to the screen
 * begins a fresh scan that the receiver clears and refills. onStart asks once to enable Bluetooth.
 * onDestroy unregisters the receiver and closes the GATT connections opened for monitored devices.
 */
package com.rensara.sshome;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.rensara.sshome.adapter.BluetoothMyDeviceAdapter;
import com.rensara.sshome.adapter.BluetoothOtherDeviceAdapter;
import com.rensara.sshome.model.BTDeviceSearchResult;
import com.rensara.sshome.ui.MyListView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

public class BTDevicesSearchActivity extends TopBannerActivity
{

	/* 我的设备 */
	MyListView lvMyDevice;

	/* 其他设备 */
	MyListView lvOtherDevice;

	/**
	 * This field, the lists, the adapters and deviceFound are package-private because the
	 * discovery receiver reads and writes them directly.
	 */
	BluetoothAdapter bluetoothAdapter = null;

	/* 我的设备列表 */
	List<BTDeviceSearchResult> myDeviceResults = new ArrayList<BTDeviceSearchResult>();

	/* 其他设备列表 */
	List<BTDeviceSearchResult> otherDeviceResults = new ArrayList<BTDeviceSearchResult>();

	BluetoothMyDeviceAdapter myDeviceAdapter;
	BluetoothOtherDeviceAdapter otherDeviceAdapter;

	/* 扫描发现的设备，刷新完成后使用，若=false，提示用户无设备存在 */
	boolean deviceFound = false;

	/**
	 * This flag stops onStart from opening a second enable-Bluetooth dialog while one is pending.
	 * It is saved across recreation.
	 */
	private boolean pendingRequestEnableBt = false;

	/**
	 * 初始化设备列表与返回按钮
	 */
	private void goToLogin()
	{
		myDeviceAdapter = new BluetoothMyDeviceAdapter(this, myDeviceResults);
		lvMyDevice.setAdapter(myDeviceAdapter);

		otherDeviceAdapter = new BluetoothOtherDeviceAdapter(this,
				otherDeviceResults);
		lvOtherDevice.setAdapter(otherDeviceAdapter);

		showLeftButton();
		setLeftButtonImage(R.drawable.btncallbak);
		setLeftClick(new BTDevicesSearchActivity$1(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 2 matches the enable request from onStart. A cancelled result closes the
		// screen and skips the base handler.
		if (requestCode == 2)
			pendingRequestEnableBt = false;
		if (requestCode == 2 && resultCode == RESULT_CANCELED)
		{
			finish();
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.iv_topLost:
			startActivity(new Intent(currentActivity, LostAudioActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	@TargetApi(15)
	protected void onCreate(Bundle savedInstanceState)
	{
		setActivityView(R.layout.multilist, R.string.main_menu_bluetooth);
		super.onCreate(savedInstanceState);

		ButterKnife.inject(this);

		if (savedInstanceState != null)
		{
			pendingRequestEnableBt = savedInstanceState
					.getBoolean("PENDING_REQUEST_ENABLE_BT");
		}

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.bluetooth.device.action.FOUND");
		intentFilter
				.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter
				.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		// 注册步骤3.绑定监听类
		registerReceiver(discoveryReceiver, intentFilter);

		// The adapters must exist before a discovery broadcast arrives. That holds because
		// discovery starts only in onResume, which runs after onCreate.
		goToLogin();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering first stops the receiver from opening new connections before closeGatts
		// releases the existing ones.
		unregisterReceiver(discoveryReceiver);
		closeGatts();
	}

	/** Closes the GATT connections that a finished scan opened to the listed devices. */
	final void closeGatts()
	{
		// The handles are closed but stay on the results. At discovery start the receiver clears
		// both lists right after this call.
		for (BTDeviceSearchResult result : myDeviceResults)
			if (result.getGatt() != null)
				result.getGatt().close();
		for (BTDeviceSearchResult result : otherDeviceResults)
			if (result.getGatt() != null)
				result.getGatt().close();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Discovery is cancelled on pause so it does not keep running while the screen is hidden;
		// onResume starts it again.
		if (bluetoothAdapter.isDiscovering())
		{
			bluetoothAdapter.cancelDiscovery();
		}
	}
	
	@Override
	@TargetApi(21)
	protected void onResume()
	{
		super.onResume();
		
		// Any running discovery is cancelled first, so startDiscovery begins a new scan and the
		// receiver gets a fresh start broadcast.
		if (bluetoothAdapter.isDiscovering())
		{
			bluetoothAdapter.cancelDiscovery();
		}

		bluetoothAdapter.startDiscovery();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		L.i("++onSaveInstanceState");

		super.onSaveInstanceState(outState);

		outState.putBoolean("PENDING_REQUEST_ENABLE_BT",
				pendingRequestEnableBt);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// If Bluetooth is not enabled, displays a dialog requesting user
		// permission to enable it.
		if (bluetoothAdapter.isEnabled() == false
				&& !pendingRequestEnableBt)
		{
			// The flag is set before launching, so a restart while the dialog is still up does not
			// open another.
			pendingRequestEnableBt = true;
			
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent,
					2);
		}
	}
	
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	// 注册步骤2.创建广播接收器
	private final BroadcastReceiver discoveryReceiver = new BTDevicesSearchActivity$2(this);
}
