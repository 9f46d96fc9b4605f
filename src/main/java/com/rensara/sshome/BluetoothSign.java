package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds devices over Bluetooth LE (they advertise the name ":<md5>") for 12 s; tapping one returns
 * its md5 as "deviceMd5". Bluetooth is switched on first when it is off; refusing closes the screen.
 */
public class BluetoothSign extends TopBannerActivity implements BluetoothAdapter.LeScanCallback {
	private static final int REQUEST_ENABLE = 1;
	BluetoothAdapter bluetoothAdapter;
	List<String> md5s = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	Handler handler = new Handler();
	boolean scanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_list, R.string.main_menu_bluetooth);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, md5s);
		ListView listView = (ListView) findViewById(R.id.device_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("deviceMd5", md5s.get(position)));
				finish();
			}
		});
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (bluetoothAdapter.isEnabled()) {
			startScan();
		} else {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE) {
			if (resultCode == RESULT_OK) {
				startScan();
			} else {
				finish();
			}
		}
	}

	void startScan() {
		showProgressPopup();
		scanning = bluetoothAdapter.startLeScan(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopScan();
				findViewById(R.id.device_list_empty).setVisibility(md5s.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, 12 * 1000);
	}

	void stopScan() {
		hideProgressPopup();
		if (scanning) {
			bluetoothAdapter.stopLeScan(this);
			scanning = false;
		}
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String name = device.getName();
		if (name != null && name.startsWith(":")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!md5s.contains(name.substring(1))) {
						md5s.add(name.substring(1));
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		stopScan();
		super.onDestroy();
	}
}
