/*
 * Lists the user's own Bluetooth devices. getView inflates list_item_bluetooth_md5 or reuses a row
 * through its tagged holder, then bindHolder shows the device's name, hides the bond icon, and
 * shows the lost icon only when the anti_lost function is available. The lost icon gets a click
 * handler that flips monitoring on the result object itself and calls notifyDataSetChanged. The
 * next bind then picks the icon from the new state.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.SafeCloudApp.DeviceFunc;
import com.rensara.sshome.model.BTDeviceSearchResult;

import java.util.List;

public class BluetoothMyDeviceAdapter extends BaseAdapter {

	private List devices;
	private LayoutInflater inflater;
	private Context context;

	public BluetoothMyDeviceAdapter(Context context, List b) {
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

	private void bindHolder(BluetoothMyDeviceAdapter$ContactListViewHolder holder, int position) {

		if (devices != null && devices.size() > 0) {

            final BTDeviceSearchResult result = (BTDeviceSearchResult) devices.get(position);

            // Shows the friend nickname when it is non-empty, and otherwise the user info name.
            holder.txtMd5.setText(TextUtils.isEmpty(result.getUserInfo().getFriendNickname()) ? result.getUserInfo().getCName() : result.getUserInfo().getFriendNickname());
            // Bond is never offered here. INVISIBLE still keeps the icon's space in the row.
            holder.imgBond.setVisibility(View.INVISIBLE);

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.anti_lost, ((BTDeviceSearchResult) devices.get(position)).getUserInfo())) {
                holder.imgLost.setVisibility(View.VISIBLE);
            } else {
                holder.imgLost.setVisibility(View.INVISIBLE);
            }
            // The icon and handler are chosen together: a monitored device gets the turn-off
            // handler $1 and an unmonitored one the turn-on handler $2. Either replaces the
            // listener the reused view had before.
            if (result.isMonitorLost()) {
                holder.imgLost.setImageResource(R.drawable.cb_bt_monitor_lost);
                holder.imgLost.setOnClickListener(new BluetoothMyDeviceAdapter$1(this, result));
            } else {
                holder.imgLost.setImageResource(R.drawable.cb_bt_no_monitor_lost);
                holder.imgLost.setOnClickListener(new BluetoothMyDeviceAdapter$2(this, result));
            }
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BluetoothMyDeviceAdapter$ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bluetooth_md5,
					null);
			holder = new BluetoothMyDeviceAdapter$ContactListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BluetoothMyDeviceAdapter$ContactListViewHolder) convertView.getTag();
		}

		bindHolder(holder, position);

		return convertView;
	}
}
