package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.VolunteerTag;

import java.util.List;

/**
 * Volunteer tags as a grid of labels for a help request; the tag whose default flag is 1 (the one
 * the screen picked) is shown selected.
 */
public class GridVolunteerTagsAdapter extends BaseAdapter {

	private List<VolunteerTag> tags;
	private LayoutInflater inflater;

	public GridVolunteerTagsAdapter(Context context, List<VolunteerTag> tags) {
		this.tags = tags;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_volunteer_tag, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.txt_tag);
		text.setText(tags.get(position).getCTraitName());
		text.setSelected(tags.get(position).getIDefaultFlag() == 1);
		return convertView;
	}
}
