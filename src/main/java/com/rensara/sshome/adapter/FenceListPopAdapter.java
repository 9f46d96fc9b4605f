package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.FenceListItem;

import java.util.List;

/**
 * Fence names in the fence map's list; the selected fence (setSeleted) is marked.
 */
public class FenceListPopAdapter extends BaseAdapter {

	private List<FenceListItem> items;
	private LayoutInflater inflater;
	private int selected = -1;

	public FenceListPopAdapter(Context context, List<FenceListItem> items) {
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
			convertView = inflater.inflate(R.layout.item_fence_list_pop, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txt_name);
		name.setText(items.get(position).getCName());
		name.setSelected(position == selected);
		convertView.findViewById(R.id.img_selected).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
