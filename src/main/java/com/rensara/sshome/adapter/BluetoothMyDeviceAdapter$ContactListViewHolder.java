/*
 * Keeps the three views of one Bluetooth device row, plus the owning adapter, so a reused row can
 * be rebound directly.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BluetoothMyDeviceAdapter$ContactListViewHolder {

	TextView txtMd5;
	ImageView imgBond;
	ImageView imgLost;
	final BluetoothMyDeviceAdapter adapter;

	public BluetoothMyDeviceAdapter$ContactListViewHolder(BluetoothMyDeviceAdapter adapter, View view) {
		this.adapter = adapter;
		// Fields are filled in by the matching $$ViewInjector
		ButterKnife.inject(this, view);
	}
}
