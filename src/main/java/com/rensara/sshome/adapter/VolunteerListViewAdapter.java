package com.rensara.sshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensara.sshome.R;
import com.rensara.sshome.model.VolunteerTag;

import java.util.List;

/**
 * Volunteer tags to choose at registration: the tag name with a check box that shows the tag's
 * default flag (1 = chosen; the screen toggles it).
 */
public class VolunteerListViewAdapter extends BaseAdapter {

	private List<VolunteerTag> tags;
	private LayoutInflater inflater;

	public VolunteerListViewAdapter(Context context, List<VolunteerTag> tags) {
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
			convertView = inflater.inflate(R.layout.item_volunteer_tag, null);
		}
		VolunteerTag tag = tags.get(position);
		((TextView) convertView.findViewById(R.id.txt_tag)).setText(tag.getCTraitName());
		((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(tag.getIDefaultFlag() == 1);
		return convertView;
	}
}
