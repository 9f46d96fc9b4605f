package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.GroupSelectItem;

import java.util.List;

/**
 * Groups with a check box showing each item's selected flag (the screen toggles the flags).
 */
public class GroupSelectAdapter extends BaseAdapter {

	private List<GroupSelectItem> items;
	private LayoutInflater inflater;

	public GroupSelectAdapter(Context context, List<GroupSelectItem> items) {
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
			convertView = inflater.inflate(R.layout.item_group_select, null);
		}
		GroupSelectItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getGroupName());
		((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(item.isSelected());
		return convertView;
	}
}
