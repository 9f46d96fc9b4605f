package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.rensara.sshome.R;
import com.rensara.sshome.model.FriendListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Friends under letter headers with a check box each, for adding group members. Friends already
 * in the group (memberIds) show checked and cannot be changed. Ticks are kept by row position in
 * a static map that each new adapter resets to all false.
 */
public class ModifyGroupMemberAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private List<FriendListItem> items;
	private List<String> memberIds;
	private Context context;
	private LayoutInflater inflater;

	public ModifyGroupMemberAdapter(Context context, List<FriendListItem> items, List<String> memberIds) {
		this.context = context;
		this.items = items;
		this.memberIds = memberIds != null ? memberIds : new ArrayList<String>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isSelected.clear();
		for (int i = 0; i < getCount(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Ticks the rows of the given friends (by friend id); others keep their state.
	 */
	public void setIsSelected(List<FriendListItem> selectedItems) {
		for (FriendListItem selected : selectedItems) {
			for (int i = 0; i < items.size(); i++) {
				String id = items.get(i).getCFriendId();
				if (!TextUtils.isEmpty(id) && id.equals(selected.getCFriendId())) {
					isSelected.put(i, true);
					break;
				}
			}
		}
	}

	/**
	 * The ticked friend rows, in list order.
	 */
	public List getSelectItems() {
		List<FriendListItem> selected = new ArrayList<FriendListItem>();
		for (int i = 0; i < items.size(); i++) {
			if (Boolean.TRUE.equals(isSelected.get(i)) && !TextUtils.isEmpty(items.get(i).getCFriendId())) {
				selected.add(items.get(i));
			}
		}
		return selected;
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
		ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_modify_group_member_list, null);
			holder = new ContactListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactListViewHolder) convertView.getTag();
		}
		FriendListItem item = items.get(position);
		holder.bind(context, item);
		boolean member = memberIds.contains(item.getCFriendId());
		holder.checkBox.setChecked(member || Boolean.TRUE.equals(isSelected.get(position)));
		holder.checkBox.setEnabled(!member);
		return convertView;
	}

	public static class ContactListViewHolder extends FriendListAdapter.FriendViewHolder {

		public CheckBox checkBox;

		ContactListViewHolder(View view) {
			super(view);
			checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		}
	}
}
