/*
 * Supplies one list row per entry in a list of Bluetooth devices. getView inflates the row layout
 * only when no recycled view is passed in, and stores its holder in the view's tag so later calls
 * reuse the label already looked up. bindView then writes the name of the device at that position
 * into the label. A null list gives a count of zero.
 */
package com.rensara.sshome.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensara.sshome.R;

import java.util.List;

public class BluetoothSelectAdapter extends BaseAdapter {

	private List devices;
	private Context context;
	private LayoutInflater inflater;

	public BluetoothSelectAdapter(Context context, List devices) {
		this.context = context;
		this.devices = devices;
		// The inflater field is still null in a new object, so this lookup always runs.
		if (this.inflater == null) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public int getCount() {
		return devices != null ? devices.size() : 0;
	}

	public Object getItem(int position) {
		return devices != null ? (BluetoothDevice) devices.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		BluetoothSelectAdapter.ContactListViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_bluetooth_select_item, null);
			holder = new BluetoothSelectAdapter.ContactListViewHolder(convertView);
			// A recycled row carries its holder in the tag, so it skips the view lookup in the
			// else branch.
			convertView.setTag(holder);
		}
		else {
			holder = (BluetoothSelectAdapter.ContactListViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

	class ContactListViewHolder {
		TextView nameText;
		
		public ContactListViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	private void bindView(BluetoothSelectAdapter.ContactListViewHolder holder, int position) {
		// This guard returns early, leaving the label unchanged, when the list is null or empty.
		if ((this.devices == null) || (this.devices.size() <= 0))
			return;

		final BluetoothDevice device = (BluetoothDevice) devices.get(position);
		// device names carry a "backey://" prefix that is not shown
		holder.nameText.setText(device.getName().substring("backey://".length()));
	}	
}
