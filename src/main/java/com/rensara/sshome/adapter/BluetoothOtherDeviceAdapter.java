/*
 * Lists nearby Bluetooth devices shown apart from the user's own. Rows are reused through a tagged
 * holder. bindHolder shows the device name, sets the lost icon with a handler that flips
 * monitoring, and offers the bond icon only for names starting with ':'. Tapping bond starts the
 * server check in $3, whose handlers read this adapter's context field.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.model.BTDeviceSearchResult;

import java.util.List;

public class BluetoothOtherDeviceAdapter extends BaseAdapter {

	private List devices;
	/**
	 * Left package-visible because the check handlers read it. It must be a TopBannerActivity
	 * whenever bond is used, since those handlers cast it to one.
	 */
	Context context;
	private LayoutInflater inflater;

	public BluetoothOtherDeviceAdapter(Context context, List b) {
		this.context = context;
		this.devices = b;
		if (inflater == null)
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (devices != null) ? devices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (devices != null) ? (BTDeviceSearchResult) devices.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bindHolder(BluetoothOtherDeviceAdapter$ContactListViewHolder holder, final int position) {

		if (devices != null && devices.size() > 0) {

			final BTDeviceSearchResult result = (BTDeviceSearchResult) devices.get(position);
			// Names starting with ":" carry the device serial after the prefix
			if (result.getDevice().getName().startsWith(":")) {
				holder.txtMd5.setText(result.getDevice().getName().substring(":".length()));
			} else {
				holder.txtMd5.setText(result.getDevice().getName());
			}


			if (result.isMonitorLost()) {
				holder.imgLost.setImageResource(R.drawable.cb_bt_monitor_lost);
				holder.imgLost.setOnClickListener(new BluetoothOtherDeviceAdapter$1(this, result));
			} else {
				holder.imgLost.setImageResource(R.drawable.cb_bt_no_monitor_lost);
				holder.imgLost.setOnClickListener(new BluetoothOtherDeviceAdapter$2(this, result));
			}

            // Uses the same prefix test as the name. Rows without the prefix hide the bond icon
            // but keep its space.
            if (result.getDevice().getName().startsWith(":")) {
				holder.imgBond.setVisibility(View.VISIBLE);
				holder.imgBond.setOnClickListener(new BluetoothOtherDeviceAdapter$3(this, result));
			} else {
				holder.imgBond.setVisibility(View.INVISIBLE);
            }
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BluetoothOtherDeviceAdapter$ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bluetooth_md5,
					null);
			holder = new BluetoothOtherDeviceAdapter$ContactListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BluetoothOtherDeviceAdapter$ContactListViewHolder) convertView.getTag();
		}

		bindHolder(holder, position);
		return convertView;
	}
}
