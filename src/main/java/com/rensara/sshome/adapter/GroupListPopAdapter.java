package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.GroupListItem;

import java.util.List;

/**
 * Group names in the map's group switcher; the selected group (setSeleted) is marked.
 */
public class GroupListPopAdapter extends BaseAdapter {

	private List<GroupListItem> items;
	private LayoutInflater inflater;
	private int selected = -1;

	public GroupListPopAdapter(Context context, List<GroupListItem> items) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSeleted(int position) {
		selected = position;
		notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.item_group_list_pop, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txt_name);
		name.setText(items.get(position).getGroupName());
		name.setSelected(position == selected);
		convertView.findViewById(R.id.img_selected).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
