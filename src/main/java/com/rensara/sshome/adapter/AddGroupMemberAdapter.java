/*
 * Feeds a ListView of contacts from which group members are chosen. An entry with an empty friend
 * id is shown as an alphabet header, and any other entry as a selectable friend row. getView
 * inflates or reuses a row, then bindHolder fills in the avatar, display name, device indicator,
 * 'mine' label and checkbox. Selection is kept per list position in a static map:
 * initialSelectItems sets positions to false, setIsSelected marks matches by friend id, and
 * getSelectItems turns the map back into items.
 */
package com.rensara.sshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensara.sshome.R;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGroupMemberAdapter extends BaseAdapter {

	private List items;
	private List itemList = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Maps Integer positions to Boolean values. Because the map is static, its entries outlive one
	 * adapter and are seen by every instance.
	 */
	private static HashMap selectedMap = new HashMap();

	public AddGroupMemberAdapter(Context context, List b) {
		this.context = context;
		this.items = b;
		if (inflater == null)
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static HashMap getIsSelected() {
		return selectedMap;
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null) ? (FriendListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bindHolder(AddGroupMemberAdapter$ContactListViewHolder holder, int position) {

		if (items != null && items.size() > 0) {
			final FriendListItem item = (FriendListItem) items.get(position);

			// Items without a friend id are alphabet section headers
			if (TextUtils.isEmpty(item.getCFriendId())) {
				holder.txtAlpha.setVisibility(View.VISIBLE);
				holder.rlFriendItem.setVisibility(View.GONE);
				holder.txtAlpha.setText(item.getCName());
			} else {
				holder.txtAlpha.setVisibility(View.GONE);
				holder.rlFriendItem.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(item.getCAvatar())) {

					// The URL is HomeClient's image base plus the avatar path, sized by
					// Utils.addLitSuffix to 40dp by 40dp, converted to pixels for this context.
					String cimage = HomeClient.getImageUrl()
							+ Utils.addLitSuffix(item.getCAvatar(),
									Utils.dp2px(context, 40),
									Utils.dp2px(context, 40));
					Picasso.with(context)
							.load(cimage)
							.placeholder(R.drawable.md5)
							.error(R.drawable.md5)
							.transform(new CircleTransformation())
							.into(holder.imgAvatar);

				} else {
					Picasso.with(context)
							.load(R.drawable.md5)
							.into(holder.imgAvatar);
				}

				// Only an iRegType of 5 hides the device indicator; any other value shows it.
				if (item.getIRegType() == 5) {
					holder.imgDeviceIndicator.setVisibility(View.GONE);
				} else {
					holder.imgDeviceIndicator.setVisibility(View.VISIBLE);
				}
                // cacheUserInfo
                CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(item.getCFriendId());
                // A cached name for this friend id, when present and non-empty, takes the place of
                // the name in the list item.
                if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getCName())) {
                    holder.txtName.setText(cacheUserInfo.getCName());
                }else {
                    holder.txtName.setText(item.getCName());
                }

				if (Utils.isDeviceEditable(item.getCFriendId())) {
					holder.txtMine.setText(context.getString(R.string.Mine));
				} else {
					holder.txtMine.setText("");
				}

				// While the map is empty, the checkbox is left untouched.
				if (getIsSelected().size() != 0) {
					holder.checkBox.setChecked((Boolean) getIsSelected().get(
							position));
				}
			}
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for header rows and 1 for friend rows, matching the two types declared in
		// getViewTypeCount.
		FriendListItem item = (FriendListItem) items.get(position);
		return TextUtils.isEmpty(item.getCFriendId()) ? 0 : 1;
	}

    public List getSelectItems() {
        List list = new ArrayList();
        // Expects a map entry for every index below items.size(), as initialSelectItems provides
        // when given a list at least that long. The result keeps list order.
        for (int i = 0; i < items.size(); i++) {
            if ((Boolean) getIsSelected().get(i)) {
                list.add(items.get(i));
            }
        }
        return list;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FriendListItem item = (FriendListItem) items.get(position);

		AddGroupMemberAdapter$ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_group_member,
					null);
			holder = new AddGroupMemberAdapter$ContactListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddGroupMemberAdapter$ContactListViewHolder) convertView.getTag();
		}

		bindHolder(holder, position);
		return convertView;
	}

	/**
	 * Only the size of the argument is used. Positions 0 to size-1 are set to false, and entries
	 * at higher positions keep their values.
	 */
	public void initialSelectItems(List itemCount) {
		for (int i = 0; i < itemCount.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public void setIsSelected(List selectedItems) {
		for (Object s : selectedItems) {
			FriendListItem member = (FriendListItem) s;
			String memberId = member.getCFriendId();
			// Each selected member marks the first position whose non-empty friend id equals its
			// own, so header rows are never marked. For example, a selected id b over items
			// [header A, a, b] puts true at position 2.
			for (int i = 0; i < items.size(); i++) {
				if (!TextUtils.isEmpty(((FriendListItem) items.get(i))
						.getCFriendId())) {
					if (memberId.equals(((FriendListItem) items.get(i))
							.getCFriendId())) {
						getIsSelected().put(i, true);
						break;
					}
				}
			}
		}
	}
}
