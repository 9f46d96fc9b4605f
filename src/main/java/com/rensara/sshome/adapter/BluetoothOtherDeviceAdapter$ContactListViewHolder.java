/*
 * Keeps the three views of one nearby-device row, plus the owning adapter, so a reused row can be
 * rebound directly.
 */
package com.rensara.sshome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BluetoothOtherDeviceAdapter$ContactListViewHolder {

	TextView txtMd5;
	ImageView imgBond;
	ImageView imgLost;
	final BluetoothOtherDeviceAdapter adapter;

	public BluetoothOtherDeviceAdapter$ContactListViewHolder(BluetoothOtherDeviceAdapter adapter, View view) {
		this.adapter = adapter;
		// Fields are filled in by the matching $$ViewInjector
		ButterKnife.inject(this, view);
	}
}
