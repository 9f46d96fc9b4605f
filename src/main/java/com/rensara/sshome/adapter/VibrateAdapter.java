package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.VibrateParams;

import java.util.List;

/**
 * Vibration lengths to choose from: the duration in seconds and a check on the chosen one.
 */
public class VibrateAdapter extends BaseAdapter {

	private List<VibrateParams> items;
	private Context context;
	private LayoutInflater inflater;

	public VibrateAdapter(Context context, List<VibrateParams> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vibrate_list, null);
		}
		VibrateParams item = items.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getIDuration() + context.getString(R.string.text_seconds));
		((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(item.getChecked());
		return convertView;
	}
}
