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
 * The user's groups in list order (the cache's order, which the swipe menu indexes by): name,
 * number of members, and a host mark on the groups the user owns.
 */
public class GroupListAdapter extends BaseAdapter {

	private List<GroupListItem> items;
	private LayoutInflater inflater;

	public GroupListAdapter(Context context, List<GroupListItem> items) {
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

	/** The swipe menu is made per type: 1 = my group (dissolve), 0 = a group I joined (quit). */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getIsMine() == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_list, null);
		}
		GroupListItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getGroupName());
		((TextView) convertView.findViewById(R.id.txt_member_num)).setText(String.valueOf(item.getMemberNum()));
		convertView.findViewById(R.id.img_mine).setVisibility(item.getIsMine() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
